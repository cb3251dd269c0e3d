package com.quamelin.uuband.presenter;

/**
 * Shows the default avatar when the cloud record has no avatar file.
 */
class MainPresenter$26$4 implements Runnable {
    final MainPresenter$26 findCallback;

    MainPresenter$26$4(MainPresenter$26 findCallback) {
        this.findCallback = findCallback;
    }

    public void run() {
        findCallback.presenter.mainActivity.setAvatarImage();
    }
}
