/*
 * Handles the cloud query for a band's kid info. The first returned record is saved to the local
 * sport database and its nickname is posted to the UI. The avatar then comes from
 * AppConfig.avatarbitmap when it holds a Bitmap; otherwise it is downloaded from the record's
 * avatar file through AvatarDataCallback. Query errors are only logged, except that a bitmap
 * already in AppConfig.avatarbitmap is still shown.
 */
package com.quamelin.uuband.presenter;

import android.graphics.Bitmap;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;

import java.util.List;

class KidInfoCallback extends FindCallback<AVObject> {
    final MainPresenter presenter;
    final String uuBandMacId;

    KidInfoCallback(MainPresenter presenter, String uuBandMacId) {
        this.presenter = presenter;
        this.uuBandMacId = uuBandMacId;
    }

    public void done(List<AVObject> list, AVException e) {
        if (e == null) {
            // An empty result list does nothing, leaving name and avatar as they were.
            if (list.size() != 0) {
                AVObject avObject = list.get(0);
                if (avObject != null) {
                    UUBand.getSportDBHelper().addUserInfo(this.uuBandMacId, "", avObject.getString("nickName"), avObject.getString("Height"), avObject.getString("Weight"), avObject.getString("Age"), avObject.getString("Gender"));
                    presenter.mainActivity.getActivity().runOnUiThread(new CloudKidNameTask(this, avObject));
                    if (AppConfig.avatarbitmap == null || !(AppConfig.avatarbitmap instanceof Bitmap)) {
                        // No cached avatar, download it from the cloud.
                        AVFile avFile = avObject.getAVFile("avater");
                        // A record without an avatar file falls back to setAvatarImage through
                        // NoAvatarFileTask.
                        if (avFile != null) {
                            avFile.getDataInBackground(new AvatarDataCallback(this));
                        } else {
                            presenter.mainActivity.getActivity().runOnUiThread(new NoAvatarFileTask(this));
                        }
                    } else {
                        presenter.mainActivity.getActivity().runOnUiThread(new CloudCachedAvatarTask(this));
                    }
                }
            }
        } else if (AppConfig.avatarbitmap != null) {
            presenter.mainActivity.getActivity().runOnUiThread(new KidInfoFailedAvatarTask(this));
            Log.d("MainPresenter", "查询错误: " + e.getMessage());
        } else {
            Log.d("MainPresenter", "查询错误: " + e.getMessage());
        }
    }
}
