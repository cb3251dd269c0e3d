// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each data set as a line over the x indexes in view, the highlighted index as a vertical
 * line and the x labels under them. The view shows at most the visible x range from its left-most
 * index; a drag moves it, a tap highlights the index under the finger.
 */
public class LineChart extends ViewGroup {
    private static final float LABEL_SPACE = 24f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "";
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX;
    private int mHighlightXIndex = -1;
    private float mLastTouchX;
    private boolean mDragged;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setTextSize(12f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mLowestVisibleX = 0;
        mHighlightXIndex = -1;
        invalidate();
    }

    public void notifyDataSetChanged() {
        moveViewToX(mLowestVisibleX);
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /**
     * Ignored, so no description text is drawn, whereas MPAndroidChart draws it in a corner of the
     * chart.
     */
    public void setDescription(String desc) {
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Ignored: a drag stops when the finger lifts, while MPAndroidChart by default keeps sliding
     * after a fling.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /**
     * Ignored, as are the y-scale and pinch-zoom setters below: this view never zooms, while
     * MPAndroidChart scales on pinch and double tap when scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    /**
     * Ignored, along with the border and grid color setters around it: nothing is drawn behind the
     * lines, while MPAndroidChart fills a grid background by default.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Neither y axis is drawn and their settings never reach yPixel, while MPAndroidChart draws
     * both axes with labels and grid lines by default.
     */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Drawn at once: there is no animation. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void highlightValue(Highlight high) {
        mHighlightXIndex = high == null ? -1 : high.getXIndex();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        moveViewToX(mLowestVisibleX);
    }

    /** Puts that x index at the left edge, as far as the data reaches. */
    public void moveViewToX(float xIndex) {
        mLowestVisibleX = Math.max(0, Math.min(xIndex, xCount() - 1 - visibleRange()));
        invalidate();
    }

    /** The first data set's entry at the x index under the point, or null. */
    public Entry getEntryByTouchPoint(float x, float y) {
        if (xCount() == 0 || mData.getDataSets().isEmpty()) {
            return null;
        }
        int xIndex = Math.round(mLowestVisibleX + x / getWidth() * visibleRange());
        return mData.getDataSets().get(0).getEntryForXIndex(Math.max(0, Math.min(xIndex, xCount() - 1)));
    }

    /** The entries of every data set at that x index. */
    public List<Entry> getEntriesAtIndex(int xIndex) {
        List<Entry> entries = new ArrayList<Entry>();
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                Entry e = set.getEntryForXIndex(xIndex);
                if (e != null) {
                    entries.add(e);
                }
            }
        }
        return entries;
    }

    /** Where the entry is drawn, in the chart's own pixels. */
    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        // The axis argument is ignored because both sides share the single scale from yPixel,
        // while MPAndroidChart maps each side through its own axis range.
        return new PointF(xPixel(e.getXIndex()), yPixel(e.getVal()));
    }

    private int xCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    private float visibleRange() {
        return Math.max(1, Math.min(xCount() - 1, mVisibleXRangeMaximum));
    }

    private float xPixel(float xIndex) {
        return (xIndex - mLowestVisibleX) / visibleRange() * getWidth();
    }

    /**
     * Scales from zero up to the largest value across all entries, including entries out of view,
     * with no headroom. For example, with a largest value of 50 and a 224-pixel height, bottom is
     * 200, so a value of 25 lands at y 100. MPAndroidChart takes the range from the axis settings
     * and by default leaves space above the top value.
     */
    private float yPixel(float val) {
        float max = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        float bottom = getHeight() - LABEL_SPACE;
        return bottom - (max > 0 ? val / max : 0) * bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (xCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float first = mLowestVisibleX - 1;
        float last = mLowestVisibleX + visibleRange() + 1;
        mPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() >= first && e.getXIndex() <= last) {
                    if (path.isEmpty()) {
                        path.moveTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
                    } else {
                        path.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
                    }
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mPaint);
        }
        LineDataSet lead = mData.getDataSets().isEmpty() ? null : mData.getDataSets().get(0);
        if (lead != null && lead.isDrawHighlightIndicators() && mHighlightXIndex >= 0 && mHighlightXIndex < xCount()) {
            mPaint.setColor(lead.getHighLightColor());
            mPaint.setStrokeWidth(lead.getHighlightLineWidth());
            canvas.drawLine(xPixel(mHighlightXIndex), 0, xPixel(mHighlightXIndex), getHeight() - LABEL_SPACE, mPaint);
        }
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(0, getHeight() - LABEL_SPACE, getWidth(), getHeight() - LABEL_SPACE, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextAlign(Paint.Align.LEFT);
            int step = Math.max(1, (int) (visibleRange() / 4));
            for (int i = (int) Math.ceil(mLowestVisibleX); i <= mLowestVisibleX + visibleRange(); i += step) {
                String label = mData.getXVals().get(i);
                if (mXAxis.getValueFormatter() != null) {
                    label = mXAxis.getValueFormatter().getXValue(label, i, mViewPortHandler);
                }
                canvas.drawText(label == null ? "" : label, xPixel(i), getHeight() - 6f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || xCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragged = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartGesture.NONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - mLastTouchX;
                if (mDragEnabled && dX != 0) {
                    mDragged = true;
                    moveViewToX(mLowestVisibleX - dX / getWidth() * visibleRange());
                    mLastTouchX = event.getX();
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    Entry e = getEntryByTouchPoint(event.getX(), event.getY());
                    highlightValue(e == null ? null : new Highlight(e.getXIndex(), 0));
                    if (mGestureListener != null) {
                        mGestureListener.onChartSingleTapped(event);
                    }
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mDragged ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
