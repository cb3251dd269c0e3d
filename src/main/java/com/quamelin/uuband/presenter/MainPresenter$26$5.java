package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

/**
 * Shows the cached avatar after a failed query, when one exists.
 */
class MainPresenter$26$5 implements Runnable {
    final MainPresenter$26 findCallback;

    MainPresenter$26$5(MainPresenter$26 findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        findCallback.presenter.mainActivity.setAvatar(AppConfig.avatarbitmap);
    }
}
