/*
 * Opens the presenter's saving dialog on the UI thread; CloseSavingDialogTask closes it later.
 */
package com.quamelin.uuband.presenter;

class ShowSavingDialogTask implements Runnable {
    final MainPresenter presenter;

    ShowSavingDialogTask(MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.mainActivity.showSavingCutAudioDialog();
    }
}
