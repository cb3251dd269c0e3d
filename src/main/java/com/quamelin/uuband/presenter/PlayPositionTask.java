/*
 * Finds which audio covers a play position given in seconds. Then, on the UI thread, it either
 * plays that audio from the matching millisecond offset or shows a no-audio toast and pauses.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

import java.util.Date;

class PlayPositionTask implements Runnable {

    final MainPresenter presenter;
    final int playPosSec;

    PlayPositionTask(MainPresenter mainPresenter, int playPos) {
        presenter = mainPresenter;
        playPosSec = playPos;
    }

    public void run() {
        // The lookup runs on the thread that executes this task; a null result ends the task with
        // no toast, pause or other view change.
        final MainPresenter.CurrentAudioInfo currentAudioInfo = presenter.getCurrentAudioInfoByAudioDateSec(playPosSec);
        if (currentAudioInfo != null) {
            final Date playAudioDateTime = currentAudioInfo.currentAudioDate;
            final int audioStartPlayPosMSec = (int) currentAudioInfo.currentAudioDateStartPlayMSec;
            // Play the audio found for this position, or pause if there is none.
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (playAudioDateTime != null) {
                        presenter.playAudio(playAudioDateTime, audioStartPlayPosMSec, playPosSec);
                    } else {
                        UUBand.showToast(R.string.found_no_audio);
                        presenter.mainActivity.pauseAudio();
                    }
                }
            });
        }
    }
}
