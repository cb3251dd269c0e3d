// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

/** The x axis: its labels are drawn under the lines, through the value formatter if one is set. */
public class XAxis {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private int mAxisLineColor = Color.GRAY;
    private XAxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Ignored here, as are label spacing and position; the library applies all three.
     */
    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
    }

    public void setPosition(XAxisPosition pos) {
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
