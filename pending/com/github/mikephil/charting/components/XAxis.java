// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class XAxis {
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setTextColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setGridColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setAxisLineColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        throw new UnsupportedOperationException();
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        throw new UnsupportedOperationException();
    }

    public void setPosition(XAxisPosition pos) {
        throw new UnsupportedOperationException();
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
