/*
 * Holds a target file path and start positions while audio is fetched. On success it starts
 * playback of that file at those positions through the view; on failure it tells the view the load
 * failed.
 */
package com.quamelin.uuband.presenter;

class PlayAudioCallback implements MainPresenter.GetAudioCallBack {

    final MainPresenter presenter;
    final String desFilePath;
    final int audioStartPlayPosMSec;
    final int playPosSec;

    PlayAudioCallback(MainPresenter mainPresenter, final String desaFilePath, int posMSec, int posSec) {
        presenter = mainPresenter;
        desFilePath = desaFilePath;
        audioStartPlayPosMSec = posMSec;
        playPosSec = posSec;
    }

    @Override
    public void Success() {
        presenter.mainActivity.playAudio(desFilePath, audioStartPlayPosMSec, playPosSec);
    }

    @Override
    public void Failed() {
        presenter.mainActivity.onLoadAudioFailed();
    }
}
