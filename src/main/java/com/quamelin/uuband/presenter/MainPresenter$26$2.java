package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

/**
 * Shows the avatar bitmap that is already held in AppConfig.
 */
class MainPresenter$26$2 implements Runnable {
    final MainPresenter$26 findCallback;

    MainPresenter$26$2(MainPresenter$26 findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        findCallback.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
