/*
 * Declares what a firmware update screen must provide: pick a Bluetooth device and report a
 * timeout when it is not found, show download progress as a value and a percent, and signal when
 * the download finishes. It also takes the file name, path and status used when uploading.
 */
package com.quamelin.uuband.viewInterface;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface IFirmwareUpdateActivity {
    void setSelectedDevice(BluetoothDevice mBluetoothDevice);

    void FindSelectedDeviceTimeoutdAlertDialog(Context context);

    void updateFileInfo(String fileName, long fileLength);

    void showLoadingMask();

    void hideLoadingMask();

    void setDownloadProcessProgress(int progress);

    /**
     * The dialog is given the retrofit2 Call of the running download.
     */
    void showDownloadProcessDialog(Call<ResponseBody> call);

    void closeDownloadProcessDialog();

    void showDownloadpercent(int percent);

    /**
     * The boolean tells the view whether the download succeeded or failed.
     */
    void showDownloadFinishToast(boolean success);

    void onUpload();

    void setmSelectedDeviceName(String name);

    void setmTextUploading(String text);

    void setmInitFilePath(String initFilePath);

    void setmFilePath(String filePath);

    void setmFileStatusOk(String fileName);
}
