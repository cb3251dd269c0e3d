/*
 * Shows on the UI thread the nickName string of the cloud record that KidInfoCallback received,
 * after that record was saved to the local database.
 */
package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVObject;

class CloudKidNameTask implements Runnable {
    final KidInfoCallback findCallback;
    final AVObject avObject;

    CloudKidNameTask(KidInfoCallback findCallback, AVObject avObject) {
        this.findCallback = findCallback;
        this.avObject = avObject;
    }

    public void run() {
        findCallback.presenter.mainActivity.setKidName(this.avObject.getString("nickName"));
    }
}
