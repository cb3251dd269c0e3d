// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public LineDataSet(List<Entry> yVals, String label) {
        throw new UnsupportedOperationException();
    }

    public void setLineWidth(float width) {
        throw new UnsupportedOperationException();
    }

    public void setDrawCircles(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setDrawValues(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setHighlightLineWidth(float width) {
        throw new UnsupportedOperationException();
    }

    public void setHighLightColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setCircleSize(float size) {
        throw new UnsupportedOperationException();
    }

    public void setDrawCubic(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setCircleColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        throw new UnsupportedOperationException();
    }
}
