/*
 * Declares what the main screen must provide: a loading mask, the avatar and kid name, a list of
 * days, and audio playback. It also covers three progress dialogs, one each for downloading,
 * decoding an audio file and saving a cut audio clip. Toasts report an existing file, cut success
 * or failure, and a failed day list load.
 */
package com.quamelin.uuband.viewInterface;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface IMainActivity {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void setAvatar(String photoPath);

    void setAvatar(Bitmap bitmap);

    void updateDisplayMainView();

    void refrshTimeFlagCount();

    void setDownloadProcessProgress(int progress);

    /**
     * Receives the retrofit2 Call of the download that the dialog tracks.
     */
    void showDownloadProcessDialog(Call<ResponseBody> call);

    void closeDownloadProcessDialog();

    void onLoadAudioFailed();

    void closeDecodeAudioFileProgressDialog();

    Activity getActivity();

    /**
     * Takes the audio file path plus two int positions, time and duration.
     */
    void playAudio(String path, int time, int duration);

    void pauseAudio();

    /**
     * Receives the days to list as Date objects.
     */
    void initialDayList(ArrayList<Date> mDays);

    void updateDecodeAudioFileProgress(int progress);

    void showFileExistToast();

    void showCutAudioSuccessToast();

    void showCutAudioFailedToast();

    void setAvatarImage();

    void updatePlayStartTime();

    void showDecodeAudioFileProgressDialog();

    void showSavingCutAudioDialog();

    void closeSavingCutAudioDialog();

    void setKidName(String name);

    void showGetAllDayListFailedToast();
}
