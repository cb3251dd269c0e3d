/*
 * UI-thread handler for a failed wave data download that only hides the loading mask and shows the
 * failure toast, leaving the presenter's current day data in place.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class WaveDataFailedToastTask implements Runnable {
    final MainPresenter presenter;

    WaveDataFailedToastTask(MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.mainActivity.hideLoadingMask();
        UUBand.showToast(R.string.download_wave_data_failed);
    }
}
