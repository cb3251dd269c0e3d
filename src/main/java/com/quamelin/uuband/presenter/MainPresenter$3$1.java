package com.quamelin.uuband.presenter;

import com.quamelin.uuband.util.FileHelper;

/**
 * A progress hook that does nothing; bytes read are ignored.
 */
class MainPresenter$3$1 implements FileHelper.Callback {
    final MainPresenter$3 responseCallback;

    MainPresenter$3$1(MainPresenter$3 responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void onBytesRead(long totalBtyes) {
    }
}
