package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.InitKidInfoBean;

/**
 * Shows the locally stored nickname. It is posted only when that name is not null.
 */
class MainPresenter$25$4 implements Runnable {
    final MainPresenter$25 loader;
    final InitKidInfoBean localUserInfoBean;

    MainPresenter$25$4(MainPresenter$25 loader, InitKidInfoBean localUserInfoBean) {
        this.loader = loader;
        this.localUserInfoBean = localUserInfoBean;
    }

    public void run() {
        loader.presenter.mainActivity.setKidName(this.localUserInfoBean.getNickName());
    }
}
