package com.quamelin.uuband.presenter;

/**
 * Shows the default avatar image when no path and no cached bitmap exist.
 */
class MainPresenter$25$2 implements Runnable {
    final MainPresenter$25 loader;

    MainPresenter$25$2(MainPresenter$25 loader) {
        this.loader = loader;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatarImage();
    }
}
