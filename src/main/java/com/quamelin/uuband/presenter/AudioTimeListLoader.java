/*
 * Reads a stored audio time list from localPath and parses it with Gson into the presenter's
 * mCurrentDayAudioTimeList. It then requests wave data for mCurrentAudioDate, all on the thread
 * that runs it.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.AudioTimeListResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class AudioTimeListLoader implements Runnable {

    final MainPresenter presenter;
    final String localPath;

    AudioTimeListLoader(MainPresenter mainPresenter, String path) {
        presenter = mainPresenter;
        localPath = path;
    }

    public void run() {
        try {
            final String audioTimeListString = FileHelper.readFile(localPath);
            Gson gson = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();
            AudioTimeListResultBean audioTimeListResult =
                gson.fromJson(audioTimeListString, AudioTimeListResultBean.class);
            // A null parse result makes getTimeList throw, so an empty file takes the same catch
            // path as a missing or malformed one.
            presenter.mCurrentDayAudioTimeList = audioTimeListResult.getTimeList();
            presenter.getDateWaveData(presenter.mCurrentAudioDate);
        } catch (Exception e) {
            presenter.mCurrentDayAudioTimeList = null;
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    presenter.mainActivity.hideLoadingMask();
                    UUBand.showToast(R.string.load_audio_time_list_failed);
                }
            });
        }
        // Runs after success and failure alike; on failure it is posted after the task that hides
        // the mask and shows the toast.
        presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                presenter.mainActivity.updatePlayStartTime();
            }
        });
    }
}
