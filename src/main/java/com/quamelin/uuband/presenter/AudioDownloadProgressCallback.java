/*
 * Progress sink handed to FileHelper.writeToStorage for audio downloads; onBytesRead gets the
 * running byte total and discards it, so no download progress reaches the UI.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.util.FileHelper;

class AudioDownloadProgressCallback implements FileHelper.Callback {
    final AudioDownloadCallback responseCallback;

    AudioDownloadProgressCallback(AudioDownloadCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void onBytesRead(long totalBtyes) {
    }
}
