package com.quamelin.uuband.viewInterface;

/**
 * Declares two callbacks, one when a scan starts and one when it finishes.
 */
public interface IScanCallback {
    void startScan();

    void scanFinish();
}
