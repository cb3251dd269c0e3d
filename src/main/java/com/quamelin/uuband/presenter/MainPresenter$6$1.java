package com.quamelin.uuband.presenter;

import com.quamelin.uuband.util.FileHelper;

/**
 * A progress hook that does nothing; bytes read are ignored.
 */
class MainPresenter$6$1 implements FileHelper.Callback {
    final MainPresenter$6 owner;

    MainPresenter$6$1(MainPresenter$6 owner) {
        this.owner = owner;
    }

    public void onBytesRead(long totalBtyes) {
    }
}
