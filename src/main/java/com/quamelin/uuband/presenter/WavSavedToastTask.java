/*
 * Success toast posted by SaveCutAudioThread when the .m4a write failed but the .wav retry
 * succeeded.
 */
package com.quamelin.uuband.presenter;

class WavSavedToastTask implements Runnable {
    final SaveCutAudioThread saveThread;

    WavSavedToastTask(SaveCutAudioThread saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.showCutAudioSuccessToast();
    }
}
