package com.quamelin.uuband.presenter;

/**
 * Success toast for the first attempt, which writes an m4a file.
 */
class MainPresenter$24$1 implements Runnable {
    final MainPresenter$24 saveThread;

    MainPresenter$24$1(MainPresenter$24 saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.showCutAudioSuccessToast();
    }
}
