package com.quamelin.uuband.presenter;

/**
 * Closes the saving dialog after either write succeeds. It is never posted when both writes fail.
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
