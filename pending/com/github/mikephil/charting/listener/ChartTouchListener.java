// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
    public enum ChartGesture {
    }
}
