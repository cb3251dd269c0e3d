/*
 * A Runnable that hides the loading mask and shows the audio-time-list failure toast, using the
 * view held by its presenter.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class AudioTimeListLoadFailedToastTask implements Runnable {

    final MainPresenter presenter;

    AudioTimeListLoadFailedToastTask(MainPresenter mainPresenter) {
        presenter = mainPresenter;
    }

    public void run() {
        presenter.mainActivity.hideLoadingMask();
        UUBand.showToast(R.string.load_audio_time_list_failed);
    }
}
