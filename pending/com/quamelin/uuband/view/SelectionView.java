// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SelectionView extends View {
    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new UnsupportedOperationException();
    }

    public void setParameters(int originalScreenX, int startX, int endX) {
        throw new UnsupportedOperationException();
    }

    public void setListener(WaveformListener listener) {
        throw new UnsupportedOperationException();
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
