/*
 * Backs a settings screen that lists the audio files in one directory, deletes one after the user
 * confirms, and uploads one to a server. Listing fills a shared list of file names. Deletion later
 * edits that list and sends it back to the view, so the view is refreshed only for names found by
 * the most recent listing. An upload builds a Retrofit client and sends a multipart request
 * holding the file and a JSON description. A callback then stores the returned file id and reports
 * the result to the view. The dialog buttons and the upload callback are static nested classes
 * that keep a reference to this presenter.
 */
package com.quamelin.uuband.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.UploadAudioResultBean;
import com.quamelin.uuband.model.FilesModel;
import com.quamelin.uuband.viewInterface.ISettingAudioCollectionFragment;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingAudioCollectionFragmentPresenter {
    /**
     * Cache of the regular-file names from the last listing. The listing methods return this same
     * instance, so a caller holding it sees later clears and removals.
     */
    private ArrayList<String> mAudioDirContent;
    ISettingAudioCollectionFragment iSettingAudioCollectionFragment;
    /**
     * Rebuilt on every upload call and stays null until a non-empty base URL has been given.
     */
    private Retrofit mRetrofit;

    public SettingAudioCollectionFragmentPresenter(ISettingAudioCollectionFragment iSettingAudioCollectionFragment) {
        this.iSettingAudioCollectionFragment = iSettingAudioCollectionFragment;
        mAudioDirContent = new ArrayList<>();
    }

    /**
     * Returns null for a null path, otherwise the shared name list, which may be empty.
     */
    public List<String> getAuidoCollectionList(String dirPath) {
        List<String> audioList = null;

        if (dirPath == null) {
            return audioList;
        } else {
            audioList = populateAuidoList(dirPath);
        }

        return audioList;
    }

    private ArrayList<String> populateAuidoList(String dirPath) {
        // Each listing starts from an empty list, so calling it again does not duplicate names.
        if (!mAudioDirContent.isEmpty()) {
            mAudioDirContent.clear();
        }

        if (dirPath != null) {
            File targetDirFile = new File(dirPath);

            // A missing or unreadable directory returns the now-empty list and shows no toast.
            if (targetDirFile.exists() && targetDirFile.canRead()) {
                File[] dirFiles = targetDirFile.listFiles();
                // A listing that fails (the path is a file, or it cannot be listed) counts as empty.
                int dirFilesLength = dirFiles == null ? 0 : dirFiles.length;
                if (dirFilesLength == 0) {
                    iSettingAudioCollectionFragment.showNoAudioCollectionToast();
                } else {
                    // 判断dirFiles中的文件是否为文件夹
                    for (int i = 0; i < dirFilesLength; i++) {
                        String fileName = dirFiles[i].getName();

                        // Subdirectories are skipped, so a directory holding a.mp3 and a folder
                        // sub yields just [a.mp3].
                        if (dirFiles[i].isFile()) {
                            // 只显示文件夹中的文件
                            mAudioDirContent.add(fileName);
                        }
                    }
                }
            }
            return mAudioDirContent;
        }
        return null;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so it closes only through one of
     * its two buttons.
     */
    public void showDeleteFileAlertDialog(Context context, final String path) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.file_delete_confirm_title);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.file__delete_confirm_message));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.btn_confirm_delete, new DeleteConfirmListener(this, path));
        alertDialogBuilder.setNegativeButton(R.string.btn_cancel_delete, new DeleteCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void deleteTargetFile(String path) {
        File targetFile = new File(path);
        String fileName = targetFile.getName();
        // Only an existing, writable regular file is deleted; anything else, or a delete that
        // fails, shows the failure toast.
        if (targetFile.exists() && targetFile.isFile() && targetFile.canWrite() && targetFile.delete()) {
            // Names are matched by file name alone, not by full path. A deletion succeeds without
            // refreshing the view when the name was not in the last listing.
            if (mAudioDirContent.contains(fileName)) {
                mAudioDirContent.remove(fileName);
                iSettingAudioCollectionFragment.refAudioCollectionList(mAudioDirContent);
            }

        } else {
            UUBand.showToast("删除失败");
        }
    }

    private Retrofit getRetrofit(String baseUrl) {

        // A new client with 120-second read and connect timeouts is built on each call. For a null
        // URL, the previously built mRetrofit is returned instead.
        if (baseUrl != null && baseUrl != "") {
            OkHttpClient builder = new OkHttpClient().newBuilder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .client(builder)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    public void uploadAudioFile(String path) {
        // The mask goes up before the request is sent. Every callback path hides it again, except
        // an IOException while reading the response.
        iSettingAudioCollectionFragment.showLoadingMaskUploadAudio(true);
        Retrofit retrofit = getRetrofit(AppConfig.AudioUploadServerURL);
        FilesModel filesModel = retrofit.create(FilesModel.class);
        File file = new File(path);

        // The file's content is read from disk when the request is written. The part is named
        // "file" and carries the bare file name.
        RequestBody requestBodyFileContent = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFileContent);

        long lastModifiedTime = file.lastModified();
        // The time is formatted in the device's default time zone with a zone-name suffix. A file
        // that does not exist reports 0 ms, so the epoch is formatted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
        String formatDateTimeStr = sdf.format(new Date(lastModifiedTime));

        // Quotes and backslashes in the file name are escaped, so the description stays valid JSON.
        String fileDescription = "{\"file\":{\"filename\":\"" + file.getName().replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"modifiedTime\":\"" + formatDateTimeStr + "\"}}";
        RequestBody fileDescBody = RequestBody.create(MediaType.parse("application/json"), fileDescription);
        // Enqueue returns at once. The callback runs later on Retrofit's callback executor, which
        // on Android is the main thread.
        Call<ResponseBody> call = filesModel.uploadFile(fileDescBody, filePart);
        call.enqueue(new UploadAudioCallback(this, file));
    }
    
    /**
     * Holds the path given when the dialog was built, so the confirm button deletes exactly that
     * file.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final SettingAudioCollectionFragmentPresenter presenter;

        final String path;


        DeleteConfirmListener(final SettingAudioCollectionFragmentPresenter presenter, final String path) {
            this.presenter = presenter;
            this.path = path;
        }

        public void onClick(final DialogInterface dialogInterface, final int which) {
            presenter.deleteTargetFile(path);
        }
    }
    
    /**
     * Only dismisses the dialog, so nothing is deleted.
     */
    static class DeleteCancelListener implements DialogInterface.OnClickListener {
        final SettingAudioCollectionFragmentPresenter presenter;


        DeleteCancelListener(final SettingAudioCollectionFragmentPresenter presenter) {
            this.presenter = presenter;
        }

        public void onClick(final DialogInterface dialogInterface, final int which) {
            dialogInterface.cancel();
        }
    }
    
    /**
     * Keeps the uploaded file so its name can be stored next to the file id the server returns.
     */
    static class UploadAudioCallback implements Callback<ResponseBody> {
        final SettingAudioCollectionFragmentPresenter presenter;

        final File file;


        UploadAudioCallback(final SettingAudioCollectionFragmentPresenter presenter, final File file) {
            this.presenter = presenter;
            this.file = file;
        }

        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
            // Only a throwable whose message is exactly "timeout" gets the timeout toast and a log
            // entry. Any other message, or a null one, gets the generic failure toast.
            if ("timeout".equals(t.getMessage())) {
                UUBand.showToast(R.string.upload_audio_network_timeout);
                presenter.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
                Log.e("Upload error:", t.getMessage());
            } else {
                UUBand.showToast(R.string.faile_upload_audio_file);
                presenter.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
            }
        }

        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
            // Any status other than 200 is a failed upload.
            if (response.code() != 200) {
                UUBand.showToast(R.string.faile_upload_audio_file);
                presenter.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
                return;
            }
            final ResponseBody responseBody = response.body();
            try {
                final Reader reader = responseBody.charStream();
                final StringBuffer sb = new StringBuffer();
                String json;
                while (true) {
                    // Reads char by char, decoded in the response's charset (UTF-8 unless it says
                    // otherwise).
                    final int read = reader.read();
                    if (read == -1) {
                        break;
                    }
                    sb.append((char)read);
                }
                json = sb.toString();
                // The whole body text is parsed into the result bean after the stream has been
                // read to its end.
                final UploadAudioResultBean uploadAudioResultBean = new Gson().fromJson(json, UploadAudioResultBean.class);
                // The file name and the returned id are saved to the local database before the
                // view receives the result.
                UUBand.getSportDBHelper().addAudioUrlId(file.getName(), uploadAudioResultBean.getFileId());
                presenter.iSettingAudioCollectionFragment.resultUploadAudioUrl(uploadAudioResultBean);
                presenter.iSettingAudioCollectionFragment.hideLoadingMaskUploadAudio();
                // After the mask is hidden, it is also switched off through the show method with
                // false.
                presenter.iSettingAudioCollectionFragment.showLoadingMaskUploadAudio(false);
            }
            catch (IOException ex) {
                Log.d("read_result_info_error", "" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
