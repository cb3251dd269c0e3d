package com.quamelin.uuband.presenter;

/**
 * Recomputes the highest-wave index list. It expects mCurrentDateWaveDataResult not to be null.
 */
class MainPresenter$6$2 implements Runnable {
    final MainPresenter$6 owner;

    MainPresenter$6$2(MainPresenter$6 owner) {
        this.owner = owner;
    }

    public void run() {
        owner.presenter.setHighestWaveDataIndexList(owner.presenter.mCurrentDateWaveDataResult.getDatas());
    }
}
