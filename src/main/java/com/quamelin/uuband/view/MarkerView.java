/*
 * An ImageView used as a draggable marker: it forwards touch-down, move and up, with the screen X
 * for the first two, plus each gain of focus, to the MarkerListener given through setListener.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 绘制拖动标志点
 */

public class MarkerView extends ImageView {
    private MarkerListener mListener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so that the requestFocus on touch-down can succeed and reach onFocusChanged,
        // which reports markerFocus.
        setFocusable(true);
        mListener = null;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && mListener != null)
            mListener.markerFocus(this);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // getRawX is the X position on the screen, not inside this view, so positions stay
                // comparable while the marker itself moves.
                mListener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.markerTouchEnd(this);
                break;
            default:
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setListener(MarkerListener l) {
        mListener = l;
    }

    public interface MarkerListener {
        public void markerTouchStart(MarkerView marker, float pos);

        public void markerTouchMove(MarkerView marker, float pos);

        public void markerTouchEnd(MarkerView marker);

        public void markerFocus(MarkerView marker);
    }

}
