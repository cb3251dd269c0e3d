// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.data;

public class Entry {
    public Entry(float val, int xIndex) {
        throw new UnsupportedOperationException();
    }

    public int getXIndex() {
        throw new UnsupportedOperationException();
    }
}
