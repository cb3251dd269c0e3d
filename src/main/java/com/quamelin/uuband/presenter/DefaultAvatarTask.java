/*
 * KidInfoLoader's fallback when there is neither a local avatar path nor a cached bitmap; it calls
 * setAvatarImage.
 */
package com.quamelin.uuband.presenter;

class DefaultAvatarTask implements Runnable {
    final KidInfoLoader loader;

    DefaultAvatarTask(KidInfoLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.presenter.mainActivity.setAvatarImage();
    }
}
