// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** One line. Drawn as straight segments: circles, values and cubic curves are not drawn. */
public class LineDataSet {
    private final List<Entry> mYVals;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 1f;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private float mHighlightLineWidth = 0.5f;
    private boolean mDrawHighlightIndicators = true;

    /**
     * The label is ignored here, whereas MPAndroidChart keeps it for the legend.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    /** The entry at that x index, or null. */
    public Entry getEntryForXIndex(int xIndex) {
        if (xIndex >= 0 && xIndex < mYVals.size() && mYVals.get(xIndex).getXIndex() == xIndex) {
            return mYVals.get(xIndex);
        }
        for (Entry e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }

    public boolean isDrawHighlightIndicators() {
        return mDrawHighlightIndicators;
    }

    /**
     * This setter and the circle, value and cubic setters below ignore their arguments, since none
     * of those is drawn here; MPAndroidChart applies each.
     */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setCircleSize(float size) {
    }

    public void setDrawCubic(boolean enabled) {
    }

    public void setCircleColor(int color) {
    }
}
