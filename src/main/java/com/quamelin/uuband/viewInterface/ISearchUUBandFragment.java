package com.quamelin.uuband.viewInterface;

import android.app.Activity;

/**
 * Declares the host activity getter and the setup, start and stop of a rotate animation for a
 * search screen.
 */
public interface ISearchUUBandFragment {


    Activity getFragmentActivity();

    void startAnimation();

    void stopAnimation();

    void initRotateAnimation();
}
