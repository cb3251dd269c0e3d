package com.quamelin.uuband.presenter;

/**
 * Shows the saving dialog. It is posted as a Runnable so it runs on the UI thread.
 */
class MainPresenter$23 implements Runnable {
    final MainPresenter presenter;

    MainPresenter$23(MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.mainActivity.showSavingCutAudioDialog();
    }
}
