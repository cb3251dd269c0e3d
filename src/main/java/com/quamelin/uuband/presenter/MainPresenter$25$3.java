package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.InitKidInfoBean;

/**
 * Shows the avatar from the local stored path. The bean is captured so the UI thread reads the
 * same record.
 */
class MainPresenter$25$3 implements Runnable {
    final MainPresenter$25 loader;
    final InitKidInfoBean localUserInfoBean;

    MainPresenter$25$3(MainPresenter$25 loader, InitKidInfoBean localUserInfoBean) {
        this.loader = loader;
        this.localUserInfoBean = localUserInfoBean;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatar(this.localUserInfoBean.getAvatarPath());
    }
}
