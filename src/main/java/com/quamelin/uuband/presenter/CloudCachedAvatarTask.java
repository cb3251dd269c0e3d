/*
 * Posted by KidInfoCallback when a cloud record arrives but AppConfig.avatarbitmap already holds a
 * Bitmap, so that bitmap is shown and no download starts.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

class CloudCachedAvatarTask implements Runnable {
    final KidInfoCallback findCallback;

    CloudCachedAvatarTask(KidInfoCallback findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        findCallback.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
