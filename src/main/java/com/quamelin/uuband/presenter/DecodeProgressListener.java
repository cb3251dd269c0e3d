/*
 * Progress listener passed to SoundFile.create; it throttles UI progress updates and passes
 * cancellation back to the decoder.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.soundfile.SoundFile;

class DecodeProgressListener implements SoundFile.ProgressListener {
    final MainPresenter presenter;

    DecodeProgressListener(MainPresenter presenter) {
        this.presenter = presenter;
    }

    // Updates the progress at most every 100 ms; returning false cancels decoding.
    public boolean reportProgress(double fractionComplete) {
        long now = presenter.getCurrentTime();
        // The timestamp lives on the presenter. With the last update at 1000 ms, a report at 1080
        // is skipped and one at 1101 shows; a fraction of 0.425 shows as 42 because the cast
        // truncates.
        if (now - presenter.mDecodingLastUpdateTime > 100) {
            presenter.mainActivity.updateDecodeAudioFileProgress((int) (100.0d * fractionComplete));
            presenter.mDecodingLastUpdateTime = now;
        }
        return presenter.isKeepDecodeAudioFile;
    }
}
