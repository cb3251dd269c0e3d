/*
 * When run, asks the presenter's view to refresh its time flag count.
 */
package com.quamelin.uuband.presenter;

class RefreshTimeFlagTask implements Runnable {

    final MainPresenter presenter;

    RefreshTimeFlagTask(MainPresenter mainPresenter) {
        presenter = mainPresenter;
    }

    public void run() {
        presenter.mainActivity.refrshTimeFlagCount();
    }
}
