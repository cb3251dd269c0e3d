/*
 * Loads what the main screen shows for one day and turns it into chart data. Each fetch goes
 * through FilesModel when filesModel exists and otherwise through a loader thread over the kept
 * copy; the callback and loader objects receive the presenter and the kept copy's path.
 * setCurrentAudioDate clears the day's fields and starts the chain, and the day's recordings list
 * fixes chart second 0, from which getWaveDataIndexByTimeFlag and
 * getCurrentAudioInfoByAudioDateSec map times and seconds onto recordings. Play and cut requests
 * find the recording that covers a second, fetch it when it is missing and then play it or decode
 * it and save a slice into the collection folder. Sport records come from the local database or,
 * when it has none, from the cloud's SportData class.
 */
package com.quamelin.uuband.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.bean.AudioTimeInfoBean;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.bean.WaveDataResultBean;
import com.quamelin.uuband.model.FilesModel;
import com.quamelin.uuband.soundfile.SoundFile;
import com.quamelin.uuband.util.FileHelper;
import com.quamelin.uuband.viewInterface.IMainActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Drives the main screen. The day list, each day's recordings (timeQuery.txt), wave data
 * (OneDaySampleData.txt) and recordings come from the PC companion through FilesModel while the
 * PC is known, and are kept under ROOT_PATH/UU{band}/UU{yyyyMMdd}/ (recordings in Amr/); without
 * the PC those copies are read. Chart index i is second i from the day's first recording.
 */
public class MainPresenter {
    IMainActivity mainActivity;
    /**
     * Null until a PC address is known; every fetch checks it to choose between the PC and the
     * kept copy.
     */
    FilesModel filesModel;
    ArrayList<Date> mAllDayList;
    Date mCurrentAudioDate;
    /**
     * Cleared together by setCurrentAudioDate, so nothing from the previous day stays shown.
     */
    ArrayList<AudioTimeInfoBean> mCurrentDayAudioTimeList;
    WaveDataResultBean mCurrentDateWaveDataResult;
    ArrayList<SportDataBean> mCurrentDateSportDataList;
    /**
     * Indexes into mCurrentDateSportDataList after it has been sorted by end time.
     */
    List<Integer> mFallDownSportDataIndexList;
    List<Integer> mActivestCountSportDataIndexList;
    /**
     * Indexes into the wave data, which are chart seconds.
     */
    List<Integer> mHighestWaveDataIndexList;
    long mDecodingLastUpdateTime;
    /**
     * Volatile because cancelDecodeCurrentAudioFile writes it from the UI while a decode thread
     * may be running.
     */
    volatile boolean isKeepDecodeAudioFile;
    boolean isDecodeFileFinish;
    SoundFile mCurrentDecodedAudioFile;
    File mCurrrentAudioFile;
    // Play requests are looked up one after another, so the last position asked for is played last.
    private final ExecutorService mPlayExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Made in the activity's constructor: no view exists yet. A PC found before is used at once.
     */
    public MainPresenter(IMainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // A non-empty ServerURL means a PC address is already known.
        if (!AppConfig.ServerURL.equals("")) {
            initialFilesModel();
        }
    }

    public void initialFilesModel() {
        // Builds the client against the ServerURL of the moment; call this again when the PC
        // address changes.
        filesModel = UUBand.createRetrofit(AppConfig.ServerURL).create(FilesModel.class);
    }

    /**
     * Keyed by the band MAC saved in preferences, so each band has its own folder tree.
     */
    String getBandFolderName() {
        return Constants.UUBand_File_Prefix + AppSharedpreference.getString("uuBandMacId", "");
    }

    String getDateFolderName(Date date) {
        // A new SimpleDateFormat per call, so no formatter is shared between threads.
        return Constants.UUBand_File_Prefix + new SimpleDateFormat(Constants.AudioFolder_DateFormat).format(date);
    }

    String getBandFolderPath() {
        return FileHelper.getExistsFolder(Constants.ROOT_PATH + "/" + getBandFolderName()).getAbsolutePath();
    }

    String getDateFolderPath(Date date) {
        return FileHelper.getExistsFolder(getBandFolderPath() + "/" + getDateFolderName(date)).getAbsolutePath();
    }

    String getAudioFilePath(Date audioDate) {
        // The recording path is date folder / AudioDataTypeDir / prefix + start time in
        // AudioFile_DateTimeFormat + AudioFile_Ext; getAudio asks the PC for the same file name.
        return FileHelper.getExistsFolder(getDateFolderPath(audioDate) + "/" + Constants.AudioDataTypeDir).getAbsolutePath()
                + "/" + Constants.UUBand_File_Prefix
                + new SimpleDateFormat(Constants.AudioFile_DateTimeFormat).format(audioDate) + Constants.AudioFile_Ext;
    }

    public void getAllDayList() {
        // The mask is hidden in this method only in the branch where there is no source.
        mainActivity.showLoadingMask();
        // The path of the kept copy goes to whichever callback or loader is used.
        String localPath = getBandFolderPath() + "/" + Constants.ALL_DAY_LIST_FILE_NAME;
        if (filesModel != null) {
            filesModel.getFile(getBandFolderName(), Constants.ALL_DAY_LIST_FILE_NAME)
                    .enqueue(new AllDayListCallback(this, localPath));
        } else if (FileHelper.isFileExist(localPath)) {
            // The file is read on its own thread, off the UI thread.
            new Thread(new LocalAllDayListLoader(this, localPath)).start();
        } else {
            mainActivity.hideLoadingMask();
            mainActivity.showGetAllDayListFailedToast();
        }
    }

    /**
     * Removes the kept copies of days the day list no longer names.
     */
    void clearAudioDateData(ArrayList<String> dayNames) {
        // Only directories are looked at, so files in the band folder such as the day list
        // survive; an empty dayNames removes every day folder, and an unlistable folder returns
        // null and nothing is deleted.
        File[] folders = new File(getBandFolderPath()).listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory() && !dayNames.contains(folder.getName())) {
                    FileHelper.deleteAllFilesOfDir(folder);
                }
            }
        }
    }

    /**
     * Shows the day as yyyyMMdd: its recordings, then its wave data, then its sport records.
     */
    public void setCurrentAudioDate(String date) {
        mainActivity.showLoadingMask();
        // The fields are cleared and the view is redrawn before any load, so the previous day's
        // chart is not shown in the meantime.
        mCurrentDayAudioTimeList = null;
        mCurrentDateWaveDataResult = null;
        mCurrentDateSportDataList = null;
        mFallDownSportDataIndexList = null;
        mActivestCountSportDataIndexList = null;
        mHighestWaveDataIndexList = null;
        mainActivity.updateDisplayMainView();
        try {
            // The date must match AudioFolder_DateFormat; if it does not parse, the error toast is
            // shown and nothing is loaded.
            mCurrentAudioDate = new SimpleDateFormat(Constants.AudioFolder_DateFormat).parse(date);
        } catch (ParseException e) {
            mainActivity.getActivity().runOnUiThread(new AudioTimeListFailedToastTask(this));
            return;
        }
        String localPath = getDateFolderPath(mCurrentAudioDate) + "/" + Constants.TIME_QUERY_FILE_NAME;
        if (filesModel != null) {
            filesModel.getFile(getBandFolderName(), getDateFolderName(mCurrentAudioDate), Constants.TIME_QUERY_FILE_NAME)
                    .enqueue(new AudioTimeListCallback(this, localPath));
        } else if (FileHelper.isFileExist(localPath)) {
            new Thread(new AudioTimeListLoader(this, localPath)).start();
        } else {
            mainActivity.getActivity().runOnUiThread(new AudioTimeListMissingToastTask(this));
        }
    }

    void getDateWaveData(Date date) {
        String localPath = getDateFolderPath(date) + "/" + Constants.WAVE_DATA_FILE_NAME;
        if (filesModel != null) {
            filesModel.getFile(getBandFolderName(), getDateFolderName(date), Constants.WAVE_DATA_FILE_NAME)
                    .enqueue(new WaveDataCallback(this, localPath));
        } else {
            new Thread(new LocalWaveDataLoader(this, localPath)).start();
        }
    }

    void onGetDateWaveDataFailed() {
        // Runs the reset on the UI thread, whichever thread reports the failure.
        mainActivity.getActivity().runOnUiThread(new WaveDataFailedResetTask(this));
    }

    public int[] getCurrentDateWaveDataArray() {
        // The field is read once into a local, so a replacement made during the copy cannot mix
        // two days.
        WaveDataResultBean result = mCurrentDateWaveDataResult;
        // Returns null rather than an empty array when there is no data.
        if (result == null || result.getDatas() == null || result.getDatas().isEmpty()) {
            return null;
        }
        int[] datas = new int[result.getDatas().size()];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = result.getDatas().get(i);
        }
        return datas;
    }

    /**
     * The seconds of the loudest wave values, loudest first, as many as the settings ask.
     */
    void setHighestWaveDataIndexList(ArrayList<Integer> datas) {
        // The default count is 7; values [3, 9, 5, 9] with a count of 2 give [1, 3].
        mHighestWaveDataIndexList = datas == null ? null : firstIndexes(datas,
                new HightestWaveDataCompartor(this), AppSharedpreference.getInt("highestRecordPointsCount", 7));
    }

    public List<Integer> getHighestWaveDataIndexList() {
        return mHighestWaveDataIndexList;
    }

    /**
     * Indexes of the list's first count elements in the comparator's order; equal elements keep
     * their own indexes, in list order.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<Integer> firstIndexes(final List<?> list, final Comparator comparator, int count) {
        List<Integer> indexes = new ArrayList<Integer>();
        // Sorting the indexes instead of the values keeps each value tied to its position, which
        // is its chart second.
        for (int i = 0; i < list.size(); i++) {
            indexes.add(i);
        }
        Collections.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                return comparator.compare(list.get(first), list.get(second));
            }
        });
        // The result is copied so that it is not a view of the sorted list; a count above the size
        // returns every index.
        return new ArrayList<Integer>(indexes.subList(0, Math.min(count, indexes.size())));
    }

    /**
     * The day's sport records as this phone synced them; when it has none, from the cloud.
     */
    void queryOneDaySportDataFromLocal() {
        // Records are stored per band MAC and per day in AudioFolder_DateFormat.
        String date = new SimpleDateFormat(Constants.AudioFolder_DateFormat).format(mCurrentAudioDate);
        String uuBandMacId = AppSharedpreference.getString("uuBandMacId", "");
        ArrayList<SportDataBean> list;
        try {
            list = UUBand.getSportDBHelper().getSportData(uuBandMacId, date);
        } catch (Exception e) {
            mainActivity.getActivity().runOnUiThread(new SportDataFailedToastTask(this));
            return;
        }
        // When this phone has synced nothing for the day, the cloud is asked and its callback
        // takes over.
        if (list.isEmpty()) {
            queryOneDaySportDataFromLeanCloud(date, uuBandMacId);
            return;
        }
        // The records are sorted by end time first, so the index lists built below point into the
        // ordered list.
        Collections.sort(list, new SportDataEndRecordTimeCompartor(this));
        mCurrentDateSportDataList = list;
        setFallDownSportDataIndexList(list);
        set7ActivestCountSportDataIndexList(list);
        getKidActiveTimeAndSleepTime(list);
        mainActivity.getActivity().runOnUiThread(new SportDataLoadedTask(this));
    }

    void queryOneDaySportDataFromLeanCloud(String date, String uuBandMacId) {
        AVQuery<AVObject> query = new AVQuery<>("SportData");
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.whereEqualTo("date", date);
        query.findInBackground(new SportDataCallback(this, date, uuBandMacId));
    }

    ArrayList<SportDataBean> convertLeanCloudSportDataToSportDataBean(List<AVObject> avObjects) {
        ArrayList<SportDataBean> list = new ArrayList<SportDataBean>();
        for (AVObject avObject : avObjects) {
            SportDataBean bean = new SportDataBean();
            // isInCloud 1 marks records that came from the cloud; every other field is copied one
            // to one.
            bean.setIsInCloud(1);
            bean.setUUBandId(avObject.getString("uuBandMacId"));
            bean.setDate(avObject.getString("date"));
            bean.setActiveTimes(avObject.getInt("activeTime_s"));
            bean.setSleepTimes(avObject.getInt("sleepTime_s"));
            bean.setActive_count(avObject.getInt("activeCount"));
            bean.setFall_down_count(avObject.getInt("fallDownCount"));
            bean.setStartRecordTime(avObject.getString("startRecordTime"));
            bean.setEndRecordTime(avObject.getString("endRecordTime"));
            list.add(bean);
        }
        return list;
    }

    void setFallDownSportDataIndexList(ArrayList<SportDataBean> list) {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            // Any record with at least one fall is marked.
            if (list.get(i).getFall_down_count() > 0) {
                indexes.add(i);
            }
        }
        mFallDownSportDataIndexList = indexes;
    }

    void set7ActivestCountSportDataIndexList(ArrayList<SportDataBean> list) {
        // The default count is 7; active counts [4, 9, 9] with a count of 2 give [1, 2].
        mActivestCountSportDataIndexList = firstIndexes(list, new SportDataActiveCountCompartor(this),
                AppSharedpreference.getInt("highestActivePointsCount", 7));
    }

    void getKidActiveTimeAndSleepTime(ArrayList<SportDataBean> list) {
        // Sums over every record (e.g. active times 600 + 300 give 900) and stores the totals in
        // AppConfig for other code to read.
        int activeTime = 0, sleepTime = 0;
        for (SportDataBean bean : list) {
            activeTime += bean.getActiveTimes();
            sleepTime += bean.getSleepTimes();
        }
        AppConfig.kidActiveTime = activeTime;
        AppConfig.kidSleepTime = sleepTime;
    }

    public List<SportDataBean> getCurrentDateSportDataList() {
        return mCurrentDateSportDataList;
    }

    public List<Integer> getFallDownSportDataIndexList() {
        return mFallDownSportDataIndexList;
    }

    public List<Integer> getActivestCountSportDataIndexList() {
        return mActivestCountSportDataIndexList;
    }

    /**
     * When the day's first recording began (chart index 0), or null without recordings.
     */
    public Date getCurrentDateAudioStartTime() {
        return getStartTime(mCurrentDayAudioTimeList);
    }

    private static Date getStartTime(List<AudioTimeInfoBean> list) {
        // Picks the earliest createTime whatever the list order; null for a null or empty list.
        Date start = null;
        if (list != null) {
            for (AudioTimeInfoBean bean : list) {
                if (start == null || bean.getCreateTime().before(start)) {
                    start = bean.getCreateTime();
                }
            }
        }
        return start;
    }

    /**
     * The chart index of a time of day ("HH:mm:ss" or "HH:mm"): negative before the first
     * recording, -1 when the day has no recordings or the time does not parse.
     */
    public int getWaveDataIndexByTimeFlag(String time) {
        Date start = getCurrentDateAudioStartTime();
        if (start == null || time == null) {
            return -1;
        }
        // A missing minute or second counts as 0, so "9" means 09:00:00; an empty string fails to
        // parse and gives -1.
        String[] parts = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        // Starting from start keeps its date and milliseconds, so only the hour, minute and second
        // differ.
        calendar.setTime(start);
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
        // Example: with start 08:30:00, "08:31:05" gives 65 and "08:29" gives -60; dividing by
        // 1000 drops leftover milliseconds.
        return (int) ((calendar.getTimeInMillis() - start.getTime()) / 1000);
    }

    public int getWaveDataIndexByCurrentSportDataEndRecordTime(String endRecordTime) {
        // End record times are in the same time-of-day form, so the same mapping applies.
        return getWaveDataIndexByTimeFlag(endRecordTime);
    }

    /**
     * The recording that covers chart second daySec and the offset into it. Null without
     * recordings; a null currentAudioDate when no recording covers that second.
     */
    CurrentAudioInfo getCurrentAudioInfoByAudioDateSec(int daySec) {
        ArrayList<AudioTimeInfoBean> list = mCurrentDayAudioTimeList;
        Date start = getStartTime(list);
        if (start == null) {
            return null;
        }
        // Turns the chart second into an absolute time.
        long time = start.getTime() + daySec * 1000L;
        CurrentAudioInfo info = new CurrentAudioInfo(this);
        for (AudioTimeInfoBean bean : list) {
            long begin = bean.getCreateTime().getTime();
            // A recording covers [begin, begin + length), with its length in seconds; the first
            // match wins.
            if (time >= begin && time < begin + bean.getTimeLength() * 1000L) {
                info.currentAudioDate = bean.getCreateTime();
                // Example: recordings at 08:00:00 (60 s) and 08:05:00 (120 s), chart start
                // 08:00:00; daySec 310 is 08:05:10 and gives a start of 300000, a play offset of
                // 10000 and an end of 120000 ms; daySec 100 falls in the gap and leaves
                // currentAudioDate null.
                info.currentAudioDateStartMSec = begin - start.getTime();
                info.currentAudioDateStartPlayMSec = time - begin;
                info.currentAudioDateEndPlayMSec = bean.getTimeLength() * 1000L;
                break;
            }
        }
        return info;
    }

    public void playAudioTo(int pos) {
        // Queued on the one-thread executor, so the lookup runs off the UI thread and requests are
        // handled in the order they arrive.
        mPlayExecutor.execute(new PlayPositionTask(this, pos));
    }

    void playAudio(Date audioDate, int audioStartPlayPosMSec, int playPosSec) {
        String desFilePath = getAudioFilePath(audioDate);
        // A kept copy plays at once; otherwise it is fetched first and PlayAudioCallback plays it.
        if (FileHelper.isFileExist(desFilePath)) {
            mainActivity.playAudio(desFilePath, audioStartPlayPosMSec, playPosSec);
        } else {
            getAudio(audioDate, desFilePath, new PlayAudioCallback(this, desFilePath, audioStartPlayPosMSec, playPosSec));
        }
    }

    /**
     * Fetches the recording that began at audioDate from the PC into desFilePath, showing the
     * download dialog.
     */
    void getAudio(Date audioDate, String desFilePath, GetAudioCallBack getAudioCallBack) {
        if (filesModel == null) {
            // Without the PC, the caller is told at once on the calling thread.
            getAudioCallBack.Failed();
            return;
        }
        Call<ResponseBody> call = filesModel.getFile(getBandFolderName(), getDateFolderName(audioDate),
                Constants.AudioDataTypeDir, new File(desFilePath).getName());
        // The dialog receives the Call before the download starts.
        mainActivity.showDownloadProcessDialog(call);
        call.enqueue(new AudioDownloadCallback(this, desFilePath, getAudioCallBack));
    }

    public void cutAudio(int startSec, int endSec) {
        CurrentAudioInfo info = getCurrentAudioInfoByAudioDateSec(startSec);
        // With no recordings, or with startSec in a gap between recordings, there is nothing to
        // cut.
        if (info == null || info.currentAudioDate == null) {
            mainActivity.showCutAudioFailedToast();
            return;
        }
        String desFilePath = getAudioFilePath(info.currentAudioDate);
        CutAudioCallback callBack = new CutAudioCallback(this, desFilePath, startSec, endSec);
        if (FileHelper.isFileExist(desFilePath)) {
            // An already kept file goes straight to the cut step, just as a finished download
            // would.
            callBack.Success();
        } else {
            getAudio(info.currentAudioDate, desFilePath, callBack);
        }
    }

    void decodeCurrentAudioFile(String filePath, DecodeAudioCallBack decodeAudioCallBack) {
        mCurrrentAudioFile = new File(filePath);
        // The flag is set before the thread starts, so a cancel from then on is seen;
        // cancelDecodeCurrentAudioFile clears it.
        isKeepDecodeAudioFile = true;
        // The base time for timing the decode progress updates.
        mDecodingLastUpdateTime = getCurrentTime();
        mainActivity.showDecodeAudioFileProgressDialog();
        new DecodeAudioThread(this, new DecodeProgressListener(this), decodeAudioCallBack).start();
    }

    public void cancelDecodeCurrentAudioFile() {
        isKeepDecodeAudioFile = false;
    }

    long getCurrentTime() {
        // Milliseconds from the monotonic clock: only differences mean anything, and wall-clock
        // changes do not affect them.
        return System.nanoTime() / 1000000;
    }

    /**
     * Saves chart seconds startSec..endSec of the decoded recording, as seconds into that file.
     */
    void saveCutAudio(String name, int startSec, int endSec) {
        mainActivity.getActivity().runOnUiThread(new ShowSavingDialogTask(this));
        CurrentAudioInfo info = getCurrentAudioInfoByAudioDateSec(startSec);
        // The recording's offset from chart second 0, in seconds.
        float fileStartSec = info.currentAudioDateStartMSec / 1000f;
        // Example: a recording that starts at chart second 300 and lasts 120 s, with startSec 310
        // and endSec 500, gives 10 to min(200, 120) = 120, so the cut stops at the file's end.
        new SaveCutAudioThread(this, name, startSec - fileStartSec,
                Math.min(endSec - fileStartSec, info.currentAudioDateEndPlayMSec / 1000f)).start();
    }

    /**
     * A free path in the collection folder: the title, or when that is taken the title with the
     * first free number after it.
     */
    String makeRingtoneFilename(String title, String extension) {
        String path = FileHelper.getExistsFolder(Constants.AUDIO_COLLECTION_PATH).getAbsolutePath() + "/" + title;
        // A title that is not taken is used as it is.
        if (!new File(path + extension).exists()) {
            return path + extension;
        }
        // The toast goes through the UI thread.
        mainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.showFileExistToast();
            }
        });
        // Tries title1 to title99 in turn; returns null when all of them are taken.
        for (int i = 1; i < 100; i++) {
            if (!new File(path + i + extension).exists()) {
                return path + i + extension;
            }
        }
        return null;
    }

    public void updateTimeFlagList() {
        // With internet, the flags are queried on a background thread; without it, the view is
        // refreshed from what is already held.
        if (UUBand.getIsHaveInternet()) {
            new Thread(new TimeFlagQueryTask(this)).start();
        } else {
            mainActivity.getActivity().runOnUiThread(new RefreshTimeFlagTask(this));
        }
    }

    public void getKidInfo(String uuBandMacId) {
        new Thread(new KidInfoLoader(this, uuBandMacId)).start();
    }

    void getKidInfoFromLeanCloud(String uuBandMacId) {
        // Kid info is read from the cloud's Post class, filtered by band MAC; the result arrives
        // in KidInfoCallback.
        AVQuery<AVObject> query = new AVQuery<>("Post");
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.findInBackground(new KidInfoCallback(this, uuBandMacId));
    }

    /**
     * The image at imagePath cropped to width x height, decoded at the smallest size that still
     * covers it; null when it cannot be read.
     */
    public Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        if (imagePath != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // Example: 4000x3000 to 200x200 gives min(20, 15) = 15; the decoder rounds this
                // down to the power of two 8, giving 500x375, which extractThumbnail centre-crops
                // to 200x200 before recycling the larger bitmap.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
                options.inJustDecodeBounds = false;
                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath, options),
                        width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } catch (Exception e) {
                // Any failure, including a zero width or height, returns null.
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * The result of getCurrentAudioInfoByAudioDateSec: the covering recording's start time, its
     * offset from chart second 0, the play position inside it and its length, all in milliseconds
     * except the date.
     */
    public static class CurrentAudioInfo
    {
        public Date currentAudioDate;
        public long currentAudioDateEndPlayMSec;
        public long currentAudioDateStartMSec;
        public long currentAudioDateStartPlayMSec;
        final MainPresenter presenter;

        public CurrentAudioInfo(MainPresenter presenter)
        {
            this.presenter = presenter;
        }
    }

    public interface DecodeAudioCallBack
    {
        public abstract void Failed();

        public abstract void Success();
    }

    public interface GetAudioCallBack
    {
        public abstract void Failed();

        public abstract void Success();
    }

    static class HightestWaveDataCompartor
        implements Comparator
    {
        final MainPresenter presenter;

        HightestWaveDataCompartor(MainPresenter presenter)
        {
            this.presenter = presenter;
        }

        // descending order
        public int compare(Object first, Object second)
        {
            // Example: [3, 9, 5] sorts to 9, 5, 3.
            int firstValue = ((Integer)first).intValue();
            return ((Integer)second).intValue() - firstValue;
        }
    }

    static class SportDataActiveCountCompartor
        implements Comparator
    {
        final MainPresenter presenter;

        SportDataActiveCountCompartor(MainPresenter presenter)
        {
            this.presenter = presenter;
        }

        // descending by active count
        public int compare(Object first, Object second)
        {
            SportDataBean firstBean = (SportDataBean)first;
            return ((SportDataBean)second).getActive_count() - firstBean.getActive_count();
        }
    }

    static class SportDataEndRecordTimeCompartor
        implements Comparator
    {
        final MainPresenter presenter;

        SportDataEndRecordTimeCompartor(MainPresenter presenter)
        {
            this.presenter = presenter;
        }

        public int compare(Object first, Object second)
        {
            SportDataBean firstBean = (SportDataBean)first;
            SportDataBean secondBean = (SportDataBean)second;
            // Compares the strings, which is time order when the times are zero-padded in the same
            // form.
            return firstBean.getEndRecordTime().compareTo(secondBean.getEndRecordTime());
        }
    }

    static class TimeFlagCompartor
        implements Comparator
    {
        final MainPresenter presenter;

        TimeFlagCompartor(MainPresenter presenter)
        {
            this.presenter = presenter;
        }

        public int compare(Object first, Object second)
        {
            AVObject firstObject = (AVObject)first;
            AVObject secondObject = (AVObject)second;
            // Flags are ordered by their flagTime strings, which matches time order only when all
            // of them are written the same way.
            return firstObject.getString("flagTime").compareTo(secondObject.getString("flagTime"));
        }
    }
}
