package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

/**
 * Shows the avatar bitmap read from the disk cache.
 */
class MainPresenter$25$1 implements Runnable {
    final MainPresenter$25 loader;

    MainPresenter$25$1(MainPresenter$25 loader) {
        this.loader = loader;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
