// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to label formatters. */
public class ViewPortHandler {
}
