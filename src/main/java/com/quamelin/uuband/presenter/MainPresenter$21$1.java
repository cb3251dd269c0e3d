package com.quamelin.uuband.presenter;

/**
 * Closes the decode progress dialog from the UI thread once the decode has ended, also when it
 * threw.
 */
class MainPresenter$21$1 implements Runnable {
    final MainPresenter$21 decodeThread;

    MainPresenter$21$1(MainPresenter$21 decodeThread) {
        this.decodeThread = decodeThread;
    }

    public void run() {
        decodeThread.presenter.mainActivity.closeDecodeAudioFileProgressDialog();
    }
}
