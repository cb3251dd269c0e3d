package com.quamelin.uuband.presenter;

/**
 * Failure toast, shown when no free file name is left or the WAV retry also throws.
 */
class CutAudioFailedToastTask implements Runnable {
    final SaveCutAudioThread saveThread;

    CutAudioFailedToastTask(SaveCutAudioThread saveThread) {
        this.saveThread = saveThread;
    }

    /**
     * Runs on the UI thread and is posted from the save thread on its failure paths.
     */
    public void run() {
        saveThread.presenter.mainActivity.showCutAudioFailedToast();
    }
}
