// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.data;

/** One point: a value at an x index. */
public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
