/*
 * Retrofit callback for an audio download. On a successful response it streams the body through
 * FileHelper.writeToStorage to audioDesFilePath, then reports Success or Failed to the given
 * GetAudioCallBack. Every branch closes the presenter's download progress dialog before the
 * callback fires, so the dialog is gone when Success or Failed runs. Progress goes to an
 * AudioDownloadProgressCallback, which drops it.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.util.FileHelper;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AudioDownloadCallback implements Callback<ResponseBody> {
    final MainPresenter presenter;
    final String audioDesFilePath;
    final MainPresenter.GetAudioCallBack getAudioCallBack;

    AudioDownloadCallback(MainPresenter presenter, String audioDesFilePath, MainPresenter.GetAudioCallBack getAudioCallBack) {
        this.presenter = presenter;
        this.audioDesFilePath = audioDesFilePath;
        this.getAudioCallBack = getAudioCallBack;
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An unsuccessful HTTP status fails as a network failure does.
        if (response.isSuccessful()) {
            try {
                InputStream inputStream = response.body().byteStream();
                response.body().contentLength();
                // When the write returns false, the download fails.
                if (FileHelper.writeToStorage(inputStream, this.audioDesFilePath, new AudioDownloadProgressCallback(this))) {
                    presenter.mainActivity.closeDownloadProcessDialog();
                    this.getAudioCallBack.Success();
                } else {
                    presenter.mainActivity.closeDownloadProcessDialog();
                    this.getAudioCallBack.Failed();
                }
            } catch (Exception e) {
                Log.d("MainPresenter", "Get Audio Failed.");
                presenter.mainActivity.closeDownloadProcessDialog();
                this.getAudioCallBack.Failed();
            }
        } else {
            presenter.mainActivity.closeDownloadProcessDialog();
            this.getAudioCallBack.Failed();
        }
    }

    /**
     * Transport errors and cancelled calls land here. The Throwable is neither logged nor passed
     * to the callback.
     */
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        presenter.mainActivity.closeDownloadProcessDialog();
        this.getAudioCallBack.Failed();
    }
}
