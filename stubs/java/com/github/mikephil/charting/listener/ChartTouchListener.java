// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
    /** The gesture a touch turned out to be. */
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
