/*
 * Background thread that decodes presenter.mCurrrentAudioFile into a SoundFile and reports the
 * result through the DecodeAudioCallBack. It works through shared presenter state:
 * mCurrentDecodedAudioFile holds the result, and isDecodeFileFinish marks a completed decode.
 * isKeepDecodeAudioFile, which the progress listener also returns, decides whether the result is
 * kept. The decode dialog is closed on the UI thread after every path, including exceptions.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.soundfile.SoundFile;

class DecodeAudioThread extends Thread {
    final MainPresenter presenter;
    final MainPresenter.DecodeAudioCallBack decodeAudioCallBack;
    final SoundFile.ProgressListener listener;

    DecodeAudioThread(MainPresenter presenter, SoundFile.ProgressListener listener, MainPresenter.DecodeAudioCallBack decodeAudioCallBack) {
        this.presenter = presenter;
        this.listener = listener;
        this.decodeAudioCallBack = decodeAudioCallBack;
    }

    public void run() {
        try {
            // Cleared before decoding so the flag never reads true while this decode is still
            // running.
            presenter.isDecodeFileFinish = false;
            presenter.mCurrentDecodedAudioFile = SoundFile.create(presenter.mCurrrentAudioFile.getAbsolutePath(), this.listener);
            if (presenter.mCurrentDecodedAudioFile == null) {
                presenter.isDecodeFileFinish = false;
                this.decodeAudioCallBack.Failed();
            } else {
                presenter.isDecodeFileFinish = true;
                if (presenter.isKeepDecodeAudioFile) {
                    // The callbacks run on this background thread, not the UI thread.
                    this.decodeAudioCallBack.Success();
                } else {
                    // Decoding was cancelled, drop the result.
                    presenter.mCurrentDecodedAudioFile = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown by the callbacks are caught too, so a Success that throws is
            // followed by Failed.
            this.decodeAudioCallBack.Failed();
        }
        presenter.mainActivity.getActivity().runOnUiThread(new CloseDecodeDialogTask(this));
    }
}
