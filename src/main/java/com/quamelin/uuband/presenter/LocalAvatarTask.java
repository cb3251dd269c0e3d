/*
 * UI-thread step for KidInfoLoader when the local user record has a non-empty avatar path; it
 * passes that path to setAvatar, so any disk-cached bitmap is not shown.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.InitKidInfoBean;

class LocalAvatarTask implements Runnable {
    final KidInfoLoader loader;
    final InitKidInfoBean localUserInfoBean;

    LocalAvatarTask(KidInfoLoader loader, InitKidInfoBean localUserInfoBean) {
        this.loader = loader;
        this.localUserInfoBean = localUserInfoBean;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatar(this.localUserInfoBean.getAvatarPath());
    }
}
