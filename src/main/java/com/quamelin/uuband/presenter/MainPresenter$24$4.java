package com.quamelin.uuband.presenter;

/**
 * Closes the saving dialog once the writes are done, whether one succeeded or both failed.
 */
class MainPresenter$24$4 implements Runnable {
    final MainPresenter$24 saveThread;

    MainPresenter$24$4(MainPresenter$24 saveThread) {
        this.saveThread = saveThread;
    }

    public void run() {
        saveThread.presenter.mainActivity.closeSavingCutAudioDialog();
    }
}
