package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

/**
 * Shows the cached avatar after a failed query, when one exists.
 */
class KidInfoFailedAvatarTask implements Runnable {
    final KidInfoCallback findCallback;

    KidInfoFailedAvatarTask(KidInfoCallback findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        // Passes AppConfig.avatarbitmap as it stands when this runs on the UI thread; it may still
        // be null.
        findCallback.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
