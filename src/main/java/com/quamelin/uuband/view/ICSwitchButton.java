/*
 * Draws a two-state toggle from three bitmaps: an off or an on background, with a thumb drawn over
 * it. The view handles touches as its own OnTouchListener. A press inside the background starts a
 * slide, moves track the finger, and the release picks the state from the half of the background
 * where the finger ends. onDraw reads the same fields, following the finger while sliding and the
 * stored state otherwise. A listener hears only about state changes made by touch; setChecked
 * redraws without notifying it.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quamelin.uuband.app.R;

public class ICSwitchButton extends View implements View.OnTouchListener {

    private boolean isChecked = false;
    /**
     * True from a press inside the bitmap until its release or cancel; while it is set, onDraw
     * follows nowX instead of isChecked.
     */
    private boolean onSlip = false;
    private float nowX, downX;
    private Rect rectOn = null;
    private Rect rectOff = null;
    private OnCheckedChangeListener mListener;
    /**
     * Set once a listener is registered; onTouch checks it before calling mListener.
     */
    private boolean mIsListenerEnabled = false;

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    // default drawable when isChecked is true;
    private Bitmap bitmapOn = BitmapFactory.decodeResource(getResources(),
            R.drawable.ic_switch_button_on);

    // default drawable when isChecked is false;
    private Bitmap bitmapOff = BitmapFactory.decodeResource(getResources(),
            R.drawable.ic_switch_button_off);

    // default thumb drawable
    private Bitmap bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_button_thumb);

    public ICSwitchButton(Context context) {
        this(context, null);
    }

    public ICSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICSwitchButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // rectOn places the thumb at the left edge and rectOff at the right edge of the off
        // background. onDraw uses rectOff.left for the checked state and rectOn.left for the
        // unchecked state.
        rectOn = new Rect(0, 0, bitmapThumb.getWidth(), bitmapThumb.getHeight());
        rectOff = new Rect(bitmapOff.getWidth() - bitmapThumb.getWidth(), 0, bitmapOff.getWidth(), bitmapThumb.getHeight());
        setOnTouchListener(this);
    };

    /*
     * The development of Custom Component: inherit from View and rewrite onDraw
     * method, use Canvas to draw or paste image
     *
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = 0;

        // While sliding, the background flips at half the on-bitmap's width, computed by integer
        // division, which is the same threshold onTouch applies on release.
        if (onSlip){
            if (nowX < (bitmapOn.getWidth() / 2)) {
                canvas.drawBitmap(bitmapOff, matrix, paint);
            } else {
                canvas.drawBitmap(bitmapOn, matrix, paint);
            }
        } else {
            if (!isChecked) {
                canvas.drawBitmap(bitmapOff, matrix, paint);
            } else {
                canvas.drawBitmap(bitmapOn, matrix, paint);
            }
        }

        // The thumb is centred on the finger and then clamped to the background. With a 100 px
        // background and a 40 px thumb, nowX 70 gives 50, clamped to 60, and nowX 10 gives -10,
        // clamped to 0.
        if (onSlip){
            if (nowX >= bitmapOn.getWidth())
                x = bitmapOn.getWidth() - bitmapThumb.getWidth() /2;
            else
                x = nowX - bitmapThumb.getWidth() / 2;
        } else {
            if (isChecked)
                x = rectOff.left;
            else
                x = rectOn.left;
        }
        if (x < 0)
            x = 0;
        else if (x > bitmapOn.getWidth() - bitmapThumb.getWidth())
            x = bitmapOn.getWidth() - bitmapThumb.getWidth();

        canvas.drawBitmap(bitmapThumb, x, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size, the view asks for the off bitmap plus padding, capped by the
        // parent's limit under AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int desiredWidth = getPaddingLeft() + getPaddingRight() + bitmapOff.getWidth();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, widthSize);
            } else {
                width = desiredWidth;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            int desiredHeight = getPaddingTop() + getPaddingBottom() + bitmapOff.getHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, heightSize);
            } else {
                height = desiredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }


    /*
     * Respond to switch me up processing slide animation effects
     *
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#    onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isAccept = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the background means the view gets no
                // further events from that gesture, so no slide starts.
                if (event.getX() > bitmapOn.getWidth() || event.getY() > bitmapOn.getHeight()){
                    return isAccept;
                }
                onSlip = true;
                downX = event.getX();
                nowX = downX; //if not, nowX is zero at the begining;
                break;

            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                onSlip = false;
                boolean lastChecked = isChecked;
                // Only the release position decides the state. With a 100 px background, lifting
                // at x 50 or more checks the switch and anything less unchecks it, wherever the
                // press began.
                if (event.getX() >= (bitmapOn.getWidth() / 2))
                    isChecked = true;
                else
                    isChecked = false;

                // The listener fires only on an actual change, so a tap that ends on the current
                // side stays silent.
                if (mIsListenerEnabled && lastChecked != isChecked)
                    mListener.onCheckedChanged(isChecked);
                break;

            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                break;

            default:
                break;
        }
        // Every accepted event triggers a redraw, and returning true keeps the rest of the
        // gesture's events coming to this view.
        invalidate();
        return true;

    }

    /*
     * notify user the state of switch button
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(boolean isChecked);
    }

    /*
     * set the state of switch button, automatically turn on and turn off
     */
    public void setChecked(boolean isChecked) {
        // Sets the state directly without calling the listener, so code that updates the switch
        // does not fire its own callback.
        this.isChecked = isChecked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mIsListenerEnabled = true;
        mListener = listener;
    }
}
