// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

/** Turns an x value into the label drawn under the chart. */
public interface XAxisValueFormatter {
    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
