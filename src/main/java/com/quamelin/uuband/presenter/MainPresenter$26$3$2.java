package com.quamelin.uuband.presenter;

/**
 * Shows the default avatar when the downloaded bytes cannot be turned into a stream.
 */
class MainPresenter$26$3$2 implements Runnable {
    final MainPresenter$26$3 dataCallback;

    MainPresenter$26$3$2(MainPresenter$26$3 dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void run() {
        dataCallback.findCallback.presenter.mainActivity.setAvatarImage();
    }
}
