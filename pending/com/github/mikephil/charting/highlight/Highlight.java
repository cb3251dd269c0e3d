// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight(int xIndex, int dataSetIndex) {
        throw new UnsupportedOperationException();
    }
}
