package com.quamelin.uuband.viewInterface;

import android.app.Activity;

/**
 * Declares a host activity getter and navigation to the main screen.
 */
public interface ISyncUUBandDataFragment {
    Activity getFramentActivity();
    void goToMainActivity();
}
