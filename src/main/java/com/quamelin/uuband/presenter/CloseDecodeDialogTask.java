package com.quamelin.uuband.presenter;

/**
 * Closes the decode progress dialog from the UI thread once the decode has ended, also when it
 * threw.
 */
class CloseDecodeDialogTask implements Runnable {
    final DecodeAudioThread decodeThread;

    CloseDecodeDialogTask(DecodeAudioThread decodeThread) {
        this.decodeThread = decodeThread;
    }

    /**
     * Posted by DecodeAudioThread after success, failure, cancel or an exception.
     */
    public void run() {
        decodeThread.presenter.mainActivity.closeDecodeAudioFileProgressDialog();
    }
}
