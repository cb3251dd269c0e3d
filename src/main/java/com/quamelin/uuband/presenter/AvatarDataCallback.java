/*
 * Receives avatar bytes fetched in the background from the cloud file and posts them to the UI
 * thread in an AvatarDecodeTask. If building that task throws, it posts an AvatarDataFailedTask
 * instead. The AVException argument is never examined.
 */
package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.GetDataCallback;

class AvatarDataCallback extends GetDataCallback {
    final KidInfoCallback findCallback;

    AvatarDataCallback(KidInfoCallback findCallback) {
        this.findCallback = findCallback;
    }

    public void done(byte[] data, AVException e) {
        try {
            findCallback.presenter.mainActivity.getActivity().runOnUiThread(new AvatarDecodeTask(this, data));
        } catch (Exception e1) {
            findCallback.presenter.mainActivity.getActivity().runOnUiThread(new AvatarDataFailedTask(this));
        }
    }
}
