/*
 * UI-thread step for KidInfoLoader: shows the bitmap the loader just read from the disk cache into
 * AppConfig.avatarbitmap.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

class CachedAvatarTask implements Runnable {
    final KidInfoLoader loader;

    CachedAvatarTask(KidInfoLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
