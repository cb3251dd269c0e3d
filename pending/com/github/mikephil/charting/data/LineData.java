// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        throw new UnsupportedOperationException();
    }
}
