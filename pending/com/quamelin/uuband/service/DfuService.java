// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.service;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        throw new UnsupportedOperationException();
    }
}
