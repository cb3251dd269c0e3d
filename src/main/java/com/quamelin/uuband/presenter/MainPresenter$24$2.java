package com.quamelin.uuband.presenter;

/**
 * Success toast for the retry that writes WAV after the m4a write fails.
 */
class MainPresenter$24$2 implements Runnable {
    final MainPresenter$24 saveThread;

    MainPresenter$24$2(MainPresenter$24 saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.showCutAudioSuccessToast();
    }
}
