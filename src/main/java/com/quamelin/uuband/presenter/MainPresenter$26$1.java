package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVObject;

/**
 * Shows the nickname that came from the cloud record.
 */
class MainPresenter$26$1 implements Runnable {
    final MainPresenter$26 findCallback;
    final AVObject avObject;

    MainPresenter$26$1(MainPresenter$26 findCallback, AVObject avObject) {
        this.findCallback = findCallback;
        this.avObject = avObject;
    }

    public void run() {
        findCallback.presenter.mainActivity.setKidName(this.avObject.getString("nickName"));
    }
}
