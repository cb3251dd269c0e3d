// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.highlight;

/** A highlighted x index; a negative index highlights nothing. */
public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
