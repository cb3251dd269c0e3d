package com.quamelin.uuband.presenter;

/**
 * First stage of cutting a clip. Once the audio file is in place, Success decodes it through
 * decodeCurrentAudioFile and chains to CutAudioDecodeCallback, which saves the startSec to endSec
 * range. A failure shows the cut-failed toast.
 */
class CutAudioCallback implements MainPresenter.GetAudioCallBack {
    final MainPresenter presenter;
    final String desFilePath;
    final int endSec;
    final int startSec;

    CutAudioCallback(MainPresenter presenter, String desFilePath, int startSec, int endSec) {
        this.presenter = presenter;
        this.desFilePath = desFilePath;
        this.startSec = startSec;
        this.endSec = endSec;
    }

    public void Success() {
        presenter.decodeCurrentAudioFile(this.desFilePath, new CutAudioDecodeCallback(this));
    }

    public void Failed() {
        presenter.mainActivity.showCutAudioFailedToast();
    }
}
