/*
 * Loads a band's kid name and avatar, preferring local data. It first reads the cached avatar
 * bitmap for the MAC id into AppConfig.avatarbitmap, then uses the local user record to post
 * avatar and name tasks to the UI thread. Only when no local record exists does it ask the
 * presenter to query the cloud. That query's KidInfoCallback reuses the same
 * AppConfig.avatarbitmap.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.util.DiskLruCache;

class KidInfoLoader implements Runnable {
    final MainPresenter presenter;
    final String uuBandMacId;

    KidInfoLoader(MainPresenter presenter, String uuBandMacId) {
        this.presenter = presenter;
        this.uuBandMacId = uuBandMacId;
    }

    public void run() {
        // Also publishes the cache in AppConfig.avatarDiskCache, whose object AvatarDecodeTask
        // locks before writing.
        AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
        if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
            synchronized (AppConfig.avatarDiskCache) {
                AppConfig.avatarbitmap = UUBand.getAvatarDiskLruCache().get(this.uuBandMacId);
            }
        }
        InitKidInfoBean localUserInfoBean = UUBand.getSportDBHelper().getUserInfo(this.uuBandMacId);
        if (localUserInfoBean != null) {
            // A stored avatar path takes precedence. With a null or empty path, the cached bitmap
            // is used if present, and the default image otherwise.
            if (localUserInfoBean.getAvatarPath() == null || localUserInfoBean.getAvatarPath().equals("")) {
                if (UUBand.getAvatarDiskLruCache() instanceof DiskLruCache && AppConfig.avatarbitmap != null) {
                    presenter.mainActivity.getActivity().runOnUiThread(new CachedAvatarTask(this));
                } else {
                    presenter.mainActivity.getActivity().runOnUiThread(new DefaultAvatarTask(this));
                }
            } else {
                presenter.mainActivity.getActivity().runOnUiThread(new LocalAvatarTask(this, localUserInfoBean));
            }
            // A null nickname leaves the shown name unchanged. Both branches return, so the cloud
            // query below never runs once a local record exists.
            if (localUserInfoBean.getNickName() != null) {
                presenter.mainActivity.getActivity().runOnUiThread(new LocalKidNameTask(this, localUserInfoBean));
                return;
            }
            return;
        }
        // No local kid info, fetch it from the cloud.
        presenter.getKidInfoFromLeanCloud(AppConfig.Current_UUBand_Mac_ID);
    }
}
