// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.presenter;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVObject;
import com.quamelin.uuband.bean.AudioTimeInfoBean;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.bean.WaveDataResultBean;
import com.quamelin.uuband.soundfile.SoundFile;
import com.quamelin.uuband.viewInterface.IMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainPresenter {
    IMainActivity mainActivity;
    ArrayList<Date> mAllDayList;
    Date mCurrentAudioDate;
    ArrayList<AudioTimeInfoBean> mCurrentDayAudioTimeList;
    WaveDataResultBean mCurrentDateWaveDataResult;
    ArrayList<SportDataBean> mCurrentDateSportDataList;
    List<Integer> mFallDownSportDataIndexList;
    List<Integer> mActivestCountSportDataIndexList;
    long mDecodingLastUpdateTime;
    volatile boolean isKeepDecodeAudioFile;
    boolean isDecodeFileFinish;
    SoundFile mCurrentDecodedAudioFile;
    File mCurrrentAudioFile;

    public MainPresenter(IMainActivity mainActivity) {
        throw new UnsupportedOperationException();
    }

    public void initialFilesModel() {
        throw new UnsupportedOperationException();
    }

    public void getAllDayList() {
        throw new UnsupportedOperationException();
    }

    public void setCurrentAudioDate(String date) {
        throw new UnsupportedOperationException();
    }

    public void updateTimeFlagList() {
        throw new UnsupportedOperationException();
    }

    public void getKidInfo(String uuBandMacId) {
        throw new UnsupportedOperationException();
    }

    public Bitmap getImageThumbnail(String imagePath, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public int[] getCurrentDateWaveDataArray() {
        throw new UnsupportedOperationException();
    }

    public List<SportDataBean> getCurrentDateSportDataList() {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getFallDownSportDataIndexList() {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getActivestCountSportDataIndexList() {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getHighestWaveDataIndexList() {
        throw new UnsupportedOperationException();
    }

    public Date getCurrentDateAudioStartTime() {
        throw new UnsupportedOperationException();
    }

    public int getWaveDataIndexByTimeFlag(String time) {
        throw new UnsupportedOperationException();
    }

    public int getWaveDataIndexByCurrentSportDataEndRecordTime(String endRecordTime) {
        throw new UnsupportedOperationException();
    }

    public void playAudioTo(int pos) {
        throw new UnsupportedOperationException();
    }

    public void cutAudio(int startSec, int endSec) {
        throw new UnsupportedOperationException();
    }

    public void cancelDecodeCurrentAudioFile() {
        throw new UnsupportedOperationException();
    }

    void clearAudioDateData(ArrayList<String> dayNames) {
        throw new UnsupportedOperationException();
    }

    void getDateWaveData(Date date) {
        throw new UnsupportedOperationException();
    }

    void onGetDateWaveDataFailed() {
        throw new UnsupportedOperationException();
    }

    void setHighestWaveDataIndexList(ArrayList<Integer> datas) {
        throw new UnsupportedOperationException();
    }

    void queryOneDaySportDataFromLocal() {
        throw new UnsupportedOperationException();
    }

    ArrayList<SportDataBean> convertLeanCloudSportDataToSportDataBean(List<AVObject> avObjects) {
        throw new UnsupportedOperationException();
    }

    void setFallDownSportDataIndexList(ArrayList<SportDataBean> list) {
        throw new UnsupportedOperationException();
    }

    void set7ActivestCountSportDataIndexList(ArrayList<SportDataBean> list) {
        throw new UnsupportedOperationException();
    }

    void getKidActiveTimeAndSleepTime(ArrayList<SportDataBean> list) {
        throw new UnsupportedOperationException();
    }

    MainPresenter$CurrentAudioInfo getCurrentAudioInfoByAudioDateSec(int daySec) {
        throw new UnsupportedOperationException();
    }

    void playAudio(Date audioDate, int audioStartPlayPosMSec, int playPosSec) {
        throw new UnsupportedOperationException();
    }

    void decodeCurrentAudioFile(String filePath, MainPresenter$DecodeAudioCallBack decodeAudioCallBack) {
        throw new UnsupportedOperationException();
    }

    long getCurrentTime() {
        throw new UnsupportedOperationException();
    }

    void saveCutAudio(String name, int startSec, int endSec) {
        throw new UnsupportedOperationException();
    }

    String makeRingtoneFilename(String title, String extension) {
        throw new UnsupportedOperationException();
    }

    void getKidInfoFromLeanCloud(String uuBandMacId) {
        throw new UnsupportedOperationException();
    }
}
