/*
 * Runs on the UI thread, turns downloaded avatar bytes into a Bitmap, shows it, and stores it in
 * the avatar disk cache under the band's MAC id.
 */
package com.quamelin.uuband.presenter;

import android.graphics.Bitmap;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.util.DiskLruCache;
import com.quamelin.uuband.util.Util;

import java.io.InputStream;

class AvatarDecodeTask implements Runnable {
    final AvatarDataCallback dataCallback;
    InputStream in = null;
    Bitmap avatarBitmap = null;
    final byte[] data;

    /**
     * Wrapping the bytes happens here, not in run, so a failure throws back to AvatarDataCallback,
     * which then posts the fallback task instead.
     */
    AvatarDecodeTask(AvatarDataCallback dataCallback, byte[] data) throws Exception {
        this.dataCallback = dataCallback;
        this.data = data;
        this.in = Util.byteTOInputStream(this.data);
    }

    public void run() {
        if (this.in != null) {
            this.avatarBitmap = Util.getAvatar(this.in);
            // A null bitmap leaves the displayed avatar unchanged and caches nothing.
            if (this.avatarBitmap != null) {
                dataCallback.findCallback.presenter.mainActivity.setAvatar(this.avatarBitmap);
                if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                    // Locks the shared AppConfig.avatarDiskCache, the same monitor KidInfoLoader
                    // holds while reading from the cache.
                    synchronized (AppConfig.avatarDiskCache) {
                        UUBand.getAvatarDiskLruCache().put(dataCallback.findCallback.uuBandMacId, this.avatarBitmap);
                    }
                }
            }
        }
    }
}
