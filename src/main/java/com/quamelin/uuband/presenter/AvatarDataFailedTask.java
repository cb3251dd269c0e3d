/*
 * UI-thread fallback, posted when avatar bytes could not be wrapped for decoding; it calls
 * setAvatarImage with no bitmap.
 */
package com.quamelin.uuband.presenter;

class AvatarDataFailedTask implements Runnable {
    final AvatarDataCallback dataCallback;

    AvatarDataFailedTask(AvatarDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void run() {
        dataCallback.findCallback.presenter.mainActivity.setAvatarImage();
    }
}
