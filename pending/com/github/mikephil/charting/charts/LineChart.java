// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.List;

public class LineChart extends ViewGroup {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException();
    }

    public void setNoDataText(String text) {
        throw new UnsupportedOperationException();
    }

    public LineData getData() {
        throw new UnsupportedOperationException();
    }

    public void setData(LineData data) {
        throw new UnsupportedOperationException();
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        throw new UnsupportedOperationException();
    }

    public void setDescription(String desc) {
        throw new UnsupportedOperationException();
    }

    public void setTouchEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public Legend getLegend() {
        throw new UnsupportedOperationException();
    }

    public void animateX(int durationMillis) {
        throw new UnsupportedOperationException();
    }

    public void highlightValue(Highlight high) {
        throw new UnsupportedOperationException();
    }

    public List<Entry> getEntriesAtIndex(int xIndex) {
        throw new UnsupportedOperationException();
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        throw new UnsupportedOperationException();
    }

    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        throw new UnsupportedOperationException();
    }

    public void setDrawBorders(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setDrawGridBackground(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setGridBackgroundColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setDragEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setScaleEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setScaleYEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setPinchZoom(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public YAxis getAxisLeft() {
        throw new UnsupportedOperationException();
    }

    public YAxis getAxisRight() {
        throw new UnsupportedOperationException();
    }

    public XAxis getXAxis() {
        throw new UnsupportedOperationException();
    }

    public void moveViewToX(float xIndex) {
        throw new UnsupportedOperationException();
    }

    public void notifyDataSetChanged() {
        throw new UnsupportedOperationException();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        throw new UnsupportedOperationException();
    }
}
