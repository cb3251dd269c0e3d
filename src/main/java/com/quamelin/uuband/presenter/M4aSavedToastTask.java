/*
 * Success toast that SaveCutAudioThread posts after the clip is written under a .m4a file name.
 */
package com.quamelin.uuband.presenter;

class M4aSavedToastTask implements Runnable {
    final SaveCutAudioThread saveThread;

    M4aSavedToastTask(SaveCutAudioThread saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.showCutAudioSuccessToast();
    }
}
