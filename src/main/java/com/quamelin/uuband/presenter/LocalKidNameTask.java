/*
 * UI-thread step for KidInfoLoader that shows the nickname from the local user record; it is only
 * posted when getNickName returned non-null at load time.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.InitKidInfoBean;

class LocalKidNameTask implements Runnable {
    final KidInfoLoader loader;
    final InitKidInfoBean localUserInfoBean;

    LocalKidNameTask(KidInfoLoader loader, InitKidInfoBean localUserInfoBean) {
        this.loader = loader;
        this.localUserInfoBean = localUserInfoBean;
    }

    public void run() {
        loader.presenter.mainActivity.setKidName(this.localUserInfoBean.getNickName());
    }
}
