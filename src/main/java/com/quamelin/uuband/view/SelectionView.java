/*
 * A view laid over the chart that marks a selection between two screen x positions with a
 * translucent band and a red line at each edge. setParameters sets those positions and asks for a
 * redraw. Every finished draw calls back waveformDraw on the listener. Touch down, move and up go
 * to the listener, which can move the markers by calling setParameters again.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over the chart in cut mode: draws the cut start and end markers and hands the touches on
 * to its WaveformListener.
 */
public class SelectionView extends View {
    private final Paint mLinePaint = new Paint();
    private final Paint mShadePaint = new Paint();
    /**
     * Screen x positions in pixels; onDraw paints the band and lines at mStartX and mEndX.
     */
    private int mOriginalScreenX, mStartX, mEndX;
    private WaveformListener mListener;

    public SelectionView(Context context) {
        this(context, null);
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStrokeWidth(2f);
        // The band fill is translucent, so the chart below stays visible inside the selection.
        mShadePaint.setColor(0x40FFFFFF);
    }

    /**
     * Screen x of the chart's first second and of the cut start and end.
     */
    public void setParameters(int originalScreenX, int startX, int endX) {
        mOriginalScreenX = originalScreenX;
        mStartX = startX;
        mEndX = endX;
        // invalidate makes the view redraw at the new positions.
        invalidate();
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band is drawn first so both marker lines sit on top of it.
        canvas.drawRect(mStartX, 0, mEndX, getHeight(), mShadePaint);
        canvas.drawLine(mStartX, 0, mStartX, getHeight(), mLinePaint);
        canvas.drawLine(mEndX, 0, mEndX, getHeight(), mLinePaint);
        if (mListener != null) {
            // Runs after every redraw, so the listener can draw or update along with the markers.
            mListener.waveformDraw();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            // Without a listener, touches get the default View handling.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // Up gets the whole event rather than just x, so the listener can read more than
                // the position.
                mListener.waveformTouchEnd(event);
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the move and up events that follow a down are sent
        // here too.
        return true;
    }

    public interface WaveformListener {
        void waveformDraw();

        void waveformTouchMove(float xOfScreen);

        void waveformTouchStart(float xOfScreen);

        void waveformTouchEnd(MotionEvent me);

        void waveformZoomIn();

        void waveformZoomOut();

        void waveformFling(float x_velocity);
    }
}
