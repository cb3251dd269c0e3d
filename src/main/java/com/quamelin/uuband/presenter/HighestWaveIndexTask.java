/*
 * Recomputes the highest-wave index list, reading mCurrentDateWaveDataResult when run rather than
 * when posted.
 */
package com.quamelin.uuband.presenter;

class HighestWaveIndexTask implements Runnable {
    final WaveDataCallback owner;

    HighestWaveIndexTask(WaveDataCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.presenter.setHighestWaveDataIndexList(owner.presenter.mCurrentDateWaveDataResult.getDatas());
    }
}
