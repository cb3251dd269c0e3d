// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.components;

public class YAxis {
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setTextColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        throw new UnsupportedOperationException();
    }

    public void setGridColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setAxisLineColor(int color) {
        throw new UnsupportedOperationException();
    }

    public enum AxisDependency {
        LEFT
    }
}
