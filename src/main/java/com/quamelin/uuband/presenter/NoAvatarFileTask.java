/*
 * Posted by KidInfoCallback when the cloud record has no avatar file; calls setAvatarImage on the
 * UI thread.
 */
package com.quamelin.uuband.presenter;

class NoAvatarFileTask implements Runnable {
    final KidInfoCallback findCallback;

    NoAvatarFileTask(KidInfoCallback findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        findCallback.presenter.mainActivity.setAvatarImage();
    }
}
