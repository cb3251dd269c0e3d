package com.quamelin.uuband.service;

import android.app.Activity;

import com.quamelin.uuband.view.FirmwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The DFU library's upload service as the app declares it; its notification leads to the firmware update screen.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the library's progress notification brings the user back to
        // FirmwareUpdateActivity.
        return FirmwareUpdateActivity.class;
    }
}
