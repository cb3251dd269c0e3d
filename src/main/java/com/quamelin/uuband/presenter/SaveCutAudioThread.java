/*
 * Background thread that writes the decoded clip between startTime and endTime from
 * presenter.mCurrentDecodedAudioFile to a new file named from the prefix. It tries a .m4a name
 * first; if that write throws, it deletes the partial file and retries under a .wav name. Every
 * outcome posts exactly one toast, success or failure, followed by a task that closes the saving
 * dialog, all through runOnUiThread.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import java.io.File;

class SaveCutAudioThread extends Thread {
    final MainPresenter presenter;
    final float endTime;
    final String fileNamePrefix;
    final float startTime;

    SaveCutAudioThread(MainPresenter presenter, String fileNamePrefix, float startTime, float endTime) {
        this.presenter = presenter;
        this.fileNamePrefix = fileNamePrefix;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void run() {
        // Without a free name the save fails: the failure toast, then the saving dialog closes.
        String outPath = presenter.makeRingtoneFilename(this.fileNamePrefix, ".m4a");
        if (outPath == null) {
            Log.d("UUBand", "Error: m4a outPath is null");
            presenter.mainActivity.getActivity().runOnUiThread(new CutAudioFailedToastTask(this));
            presenter.mainActivity.getActivity().runOnUiThread(new CloseSavingDialogTask(this));
            return;
        }
        File outFile = new File(outPath);
        // Set only in the catch, so a successful .m4a write skips the WAV block and goes straight
        // to closing the dialog.
        boolean fallbackToWAV = false;
        try {
            // Needs a finished decode. A null mCurrentDecodedAudioFile throws here and is handled
            // like a failed write, which sends the save to the WAV retry.
            presenter.mCurrentDecodedAudioFile.WriteFile(outFile, this.startTime, this.endTime);
            presenter.mainActivity.getActivity().runOnUiThread(new M4aSavedToastTask(this));
        } catch (Exception e) {
            // Deletes the partly written .m4a so only a complete file remains.
            if (outFile.exists()) {
                outFile.delete();
            }
            Log.d("UUBand", "Error: Failed to create " + outPath);
            fallbackToWAV = true;
        }
        // Writing m4a failed, retry as WAV.
        if (fallbackToWAV) {
            // Asks for a fresh name with the same prefix but the .wav extension; a null result
            // fails the save outright.
            outPath = presenter.makeRingtoneFilename(this.fileNamePrefix, ".wav");
            if (outPath == null) {
                Log.d("UUBand", "Error: WAV outPath is null");
                presenter.mainActivity.getActivity().runOnUiThread(new CutAudioFailedToastTask(this));
                presenter.mainActivity.getActivity().runOnUiThread(new CloseSavingDialogTask(this));
                return;
            }
            outFile = new File(outPath);
            try {
                presenter.mCurrentDecodedAudioFile.WriteFile(outFile, this.startTime, this.endTime);
                presenter.mainActivity.getActivity().runOnUiThread(new WavSavedToastTask(this));
            } catch (Exception e2) {
                // Likewise deletes a partial .wav before posting the failure toast.
                if (outFile.exists()) {
                    outFile.delete();
                }
                presenter.mainActivity.getActivity().runOnUiThread(new CutAudioFailedToastTask(this));
            }
        }
        // Reached after both the .m4a success path and the WAV attempt, so the dialog closes once
        // per run.
        presenter.mainActivity.getActivity().runOnUiThread(new CloseSavingDialogTask(this));
    }
}
