package com.quamelin.uuband.presenter;

/**
 * Closes the saving dialog once the writes are done, whether one succeeded or both failed.
 */
class CloseSavingDialogTask implements Runnable {
    final SaveCutAudioThread saveThread;

    CloseSavingDialogTask(SaveCutAudioThread saveThread) {
        this.saveThread = saveThread;
    }

    /**
     * Runs on the UI thread and closes the dialog the same way whatever the save outcome.
     */
    public void run() {
        saveThread.presenter.mainActivity.closeSavingCutAudioDialog();
    }
}
