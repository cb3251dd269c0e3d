package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.UploadAudioResultBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Upload result handler; it keeps the file to record its name against the returned file id.
 */
class SettingAudioCollectionFragmentPresenter$3 implements Callback<ResponseBody> {
    final SettingAudioCollectionFragmentPresenter this$0;

    final File val$filePath;


    SettingAudioCollectionFragmentPresenter$3(final SettingAudioCollectionFragmentPresenter settingAudioCollectionFragmentPresenter, final File file) {
        this$0 = settingAudioCollectionFragmentPresenter;
        val$filePath = file;
    }

    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        // Only a failure whose message is exactly "timeout" gets the timeout toast; every other
        // failure gets the generic one.
        if ("timeout".equals(t.getMessage())) {
            UUBand.showToast(R.string.upload_audio_network_timeout);
            this$0.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
            Log.e("Upload error:", t.getMessage());
        } else {
            UUBand.showToast(R.string.faile_upload_audio_file);
            this$0.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
        }
    }

    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Any status other than 200 is a failed upload.
        if (response.code() != 200) {
            UUBand.showToast(R.string.faile_upload_audio_file);
            this$0.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
            return;
        }
        final ResponseBody responseBody = response.body();
        try {
            final Reader byteStream = responseBody.charStream();
            final StringBuffer sb = new StringBuffer();
            String string;
            while (true) {
                // Reads char by char, decoded in the response's charset (UTF-8 unless it says
                // otherwise).
                final int read = byteStream.read();
                if (read == -1) {
                    break;
                }
                sb.append((char)read);
            }
            string = sb.toString();
            final UploadAudioResultBean uploadAudioResultBean = new Gson().fromJson(string, UploadAudioResultBean.class);
            // Stores the file name with the server's file id before the view is told, so the
            // mapping exists when the view uses the result.
            UUBand.getSportDBHelper().addAudioUrlId(val$filePath.getName(), uploadAudioResultBean.getFileId());
            this$0.iSettingAudioCollectionFragment.resultUploadAudioUrl(uploadAudioResultBean);
            this$0.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
            this$0.iSettingAudioCollectionFragment.showLoadingMaskUploadAudio(false);
        }
        catch (IOException ex) {
            // On a read error the loading mask is left shown and nothing is stored.
            Log.d("read_result_info_error", "" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
