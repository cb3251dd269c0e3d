/*
 * UI-thread handler for a failed wave data download that, unlike WaveDataFailedToastTask, also
 * discards the presenter's data for the current day.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class WaveDataFailedResetTask implements Runnable {
    final MainPresenter presenter;

    WaveDataFailedResetTask(MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.mainActivity.hideLoadingMask();
        UUBand.showToast(R.string.download_wave_data_failed);
        presenter.mCurrentDayAudioTimeList = null;
        presenter.mCurrentDateWaveDataResult = null;
        presenter.mCurrentDateSportDataList = null;
        presenter.mFallDownSportDataIndexList = null;
        presenter.mActivestCountSportDataIndexList = null;
        // Runs last, so the main view redraws from the nulled fields rather than from stale data.
        presenter.mainActivity.updateDisplayMainView();
    }
}
