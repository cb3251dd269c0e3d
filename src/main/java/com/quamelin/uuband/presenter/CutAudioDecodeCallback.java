package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;

/**
 * Second stage of cutting a clip. After decoding succeeds, it saves the range under
 * AppConfig.CurrentCutAudioName, using the seconds held by its CutAudioCallback. A decode failure
 * shows the cut-failed toast.
 */
class CutAudioDecodeCallback implements MainPresenter.DecodeAudioCallBack {
    final CutAudioCallback getAudioCallBack;

    CutAudioDecodeCallback(CutAudioCallback getAudioCallBack) {
        this.getAudioCallBack = getAudioCallBack;
    }

    public void Success() {
        getAudioCallBack.presenter.saveCutAudio(AppConfig.CurrentCutAudioName, getAudioCallBack.startSec, getAudioCallBack.endSec);
    }

    public void Failed() {
        getAudioCallBack.presenter.mainActivity.showCutAudioFailedToast();
    }
}
