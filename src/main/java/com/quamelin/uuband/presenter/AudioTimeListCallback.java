/*
 * Handles the server reply for one day's list of audio times. The body and localPath go to
 * FileHelper, and the returned text is parsed with Gson on a new thread into
 * presenter.mCurrentDayAudioTimeList. On success the UI thread updates the play start time and
 * asks the presenter for wave data of mCurrentAudioDate. Every failure path runs the same four
 * steps: set the time list to null, show the load-failed toast, update the play start time and
 * hide the loading mask.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.AudioTimeListResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AudioTimeListCallback implements Callback<ResponseBody> {

    final MainPresenter presenter;
    final String localPath;

    AudioTimeListCallback(MainPresenter mainPresenter, String path) {
        presenter = mainPresenter;
        localPath = path;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        presenter.mCurrentDayAudioTimeList = null;
        UUBand.showToast(R.string.load_audio_time_list_failed);
        presenter.mainActivity.updatePlayStartTime();
        presenter.mainActivity.hideLoadingMask();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                InputStream uuBandIndexInputStream = response.body().byteStream();
                response.body().contentLength();
                // A null result counts as a failed load; the empty progress callback ignores byte
                // counts.
                final String audioTimeListString = FileHelper.writeDataToStorage(uuBandIndexInputStream, localPath,
                    new FileHelper.Callback() {
                        public void onBytesRead(long readBytes) {

                        }
                    });
                if (audioTimeListString != null) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Dates in the JSON are read as fourteen digits: four for the year,
                            // then two each for month, day, hour, minute and second.
                            Gson gson = new GsonBuilder().setDateFormat(
                                "yyyyMMddHHmmss").create();
                            try {
                                AudioTimeListResultBean atlb =
                                    gson.fromJson(audioTimeListString, AudioTimeListResultBean.class);
                                // If fromJson returns null, as it does for empty text, getTimeList
                                // throws and the catch below handles it like malformed JSON.
                                presenter.mCurrentDayAudioTimeList = atlb.getTimeList();
                            } catch (Exception e) {
                                Log.d("MainActivity", "Get AudioTimeList Failed." + e.getMessage());
                                // A failure on this thread is posted to the UI thread, so the
                                // reset, the toast and the view updates all happen there.
                                presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        presenter.mCurrentDayAudioTimeList = null;
                                        UUBand.showToast(R.string.load_audio_time_list_failed);
                                        presenter.mainActivity.updatePlayStartTime();
                                        presenter.mainActivity.hideLoadingMask();
                                    }
                                });
                                // Returning here keeps the success steps below from running after
                                // a failure.
                                return;
                            }
                            // Wave data is requested only after the time list is stored, and the
                            // request is made on the UI thread.
                            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    presenter.mainActivity.updatePlayStartTime();
                                    presenter.getDateWaveData(presenter.mCurrentAudioDate);
                                }
                            });
                        }
                    });
                    thread.start();
                } else {
                    presenter.mCurrentDayAudioTimeList = null;
                    UUBand.showToast(R.string.load_audio_time_list_failed);
                    presenter.mainActivity.updatePlayStartTime();
                    presenter.mainActivity.hideLoadingMask();
                }
            } catch (Exception e) {
                // Reached for a null body or a failing FileHelper call, before any thread starts.
                Log.d("MainPresenter", "Get AudioTimeList Failed.");
                presenter.mCurrentDayAudioTimeList = null;
                UUBand.showToast(R.string.load_audio_time_list_failed);
                presenter.mainActivity.updatePlayStartTime();
                presenter.mainActivity.hideLoadingMask();
            }
        } else {
            presenter.mCurrentDayAudioTimeList = null;
            UUBand.showToast(R.string.load_audio_time_list_failed);
            presenter.mainActivity.updatePlayStartTime();
            presenter.mainActivity.hideLoadingMask();
        }
    }
}
