package com.quamelin.uuband.presenter;

/**
 * Failure toast, shown when no free file name is left or the WAV retry also throws.
 */
class MainPresenter$24$3 implements Runnable {
    final MainPresenter$24 saveThread;

    MainPresenter$24$3(MainPresenter$24 saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.showCutAudioFailedToast();
    }
}
