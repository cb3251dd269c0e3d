/*
 * Downloads a firmware image named after AppConfig.FirwareOnlineVersion through a Retrofit-built
 * FirmwareUpdateModel and saves it under Constants.ROOT_PATH. It then looks for the band whose
 * Bluetooth address contains AppConfig.Current_UUBand_Mac_ID, so the view can upload the image to
 * it. Control runs from getFirmware into the asynchronous onResponse, which writes the file, gives
 * the view its path and size, and starts searchSelectedDevice. Each search waits, scans, and then
 * either hands the match to the view and calls onUpload, or starts itself again until a retry
 * limit brings up a timeout dialog. The retry counter and found flag are shared across these
 * successive scan threads.
 */
package com.quamelin.uuband.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.model.FirmwareUpdateModel;
import com.quamelin.uuband.viewInterface.IFirmwareUpdateActivity;
import com.quamelin.uuband.viewInterface.IScanCallback;
import com.quamelin.uuband.viewInterface.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FirmwareUpdateActivityPresenter {
    private FirmwareUpdateModel filesModel;
    Activity mContext;
    IFirmwareUpdateActivity iFirmwareUpdateActivity;
    boolean isFoundUUDFUDevice = false;
    /**
     * Counts failed scans in the current search chain; it is reset to 0 both on success and when
     * the limit is hit, so a later search starts a fresh count.
     */
    int NoFoundBlueToothDeviceTimes = 0;

    /**
     * Assigned in getFirmware before the request is enqueued and written to later in onResponse.
     */
    File downloadFile;
    public FirmwareUpdateActivityPresenter(IFirmwareUpdateActivity iFirmwareUpdateActivity, ProgressListener listener, Activity context){
        this.iFirmwareUpdateActivity = iFirmwareUpdateActivity;
        this.mContext = context;
        Retrofit retrofit = UUBand.getmFirmwareUpdateRetrofit(listener);
        filesModel = retrofit.create(FirmwareUpdateModel.class);
    }
    private void reSearchUUDFUDevice() {
        if(NoFoundBlueToothDeviceTimes <= 15) {
            NoFoundBlueToothDeviceTimes++;
            UUBand.DebugLog("FirmwareUpdate——————"+NoFoundBlueToothDeviceTimes);
            searchSelectedDevice();
        } else {
            UUBand.DebugLog("FirmwareUpdate——————超过次数升级失败");
            NoFoundBlueToothDeviceTimes = 0;
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    iFirmwareUpdateActivity.hideLoadingMask();
                }
            });
            iFirmwareUpdateActivity.FindSelectedDeviceTimeoutdAlertDialog(mContext);
        }
    }

    /**
     * Every call starts a new thread, including the retries made from inside scanFinish, so each
     * retry runs on a fresh thread.
     */
    final void searchSelectedDevice() {
        isFoundUUDFUDevice = false;
        Thread  thread_searchDevice = new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits 10 000 ms before each scan, so a full run of five scans spends at
                    // least 50 seconds just waiting.
                    Thread.sleep(10000);
                    UUBand.getBluetoothService().scanLeDevice(true, 8000L, new IScanCallback() {
                        public void startScan() {

                        }
                        public void scanFinish() {
                            ArrayList<BluetoothDevice> deviceList = (ArrayList) UUBand.getBluetoothService().getBluetoothDeviceList();
                            if (deviceList != null) {
                                for (int i = 0; i < deviceList.size(); i++) {
                                    final BluetoothDevice bluetoothDevice_temp = deviceList.get(i);
                                    final String deviceName = bluetoothDevice_temp.getName();
                                    UUBand.DebugLog("FirmwareUpdate——————寻找次数："+NoFoundBlueToothDeviceTimes+ " 设备名字：" + deviceName + " 设备MacID:" +bluetoothDevice_temp.getAddress());
                                    // A device matches when its address contains the stored MAC ID
                                    // as a substring; the first match in list order wins and the
                                    // loop stops there.
                                    if (bluetoothDevice_temp.getAddress().contains(AppConfig.Current_UUBand_Mac_ID)) {
                                        // View updates are posted with runOnUiThread so they run
                                        // on the activity's UI thread whatever thread delivers
                                        // scanFinish; the device and its name are set before
                                        // onUpload is called.
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                iFirmwareUpdateActivity.hideLoadingMask();
                                                iFirmwareUpdateActivity.setSelectedDevice(bluetoothDevice_temp);
                                                iFirmwareUpdateActivity.setmSelectedDeviceName(deviceName);
                                                iFirmwareUpdateActivity.onUpload();
                                            }
                                        });

                                        NoFoundBlueToothDeviceTimes = 0;
                                        isFoundUUDFUDevice = true;
                                        break;
                                    }
                                }

                            }
                            if(!isFoundUUDFUDevice) {
                                // A first miss with the counter at 0 raises it to 1; after the
                                // fifth miss the counter is 4 and fails this test, so one search
                                // makes at most five scans before the timeout dialog.
                                if(NoFoundBlueToothDeviceTimes <= 3) {
                                    NoFoundBlueToothDeviceTimes++;
                                    UUBand.DebugLog("FirmwareUpdate——————"+NoFoundBlueToothDeviceTimes);
                                    searchSelectedDevice();
                                } else {
                                    NoFoundBlueToothDeviceTimes = 0;

                                   mContext.runOnUiThread(new Runnable() {
                                       public void run() {
                                           UUBand.DebugLog("FirmwareUpdate——————超过次数升级失败");
                                           iFirmwareUpdateActivity.hideLoadingMask();
                                           iFirmwareUpdateActivity.FindSelectedDeviceTimeoutdAlertDialog(mContext);
                                       }
                                   });
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    // Any exception here, such as an interrupted sleep or a failing scan call, is
                    // only logged; no retry or dialog follows from this path.
                    UUBand.DebugLog("FirmwareUpdate——————searchSelectedDevice 异常："+e.getMessage());
                }

            }
        });
        thread_searchDevice.start();
    }


    /**
     * The view changes only once the asynchronous request completes; onFailure and a
     * non-successful response both end in showDownloadFinishToast(false).
     */
    public  void getFirmware() {
        try {
            final File parentFile = new File(Constants.ROOT_PATH);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // For a version string v the local file is ROOT_PATH/v.bin, the same name requested
            // from the server.
            downloadFile = new File(parentFile, AppConfig.FirwareOnlineVersion + ".bin");
            filesModel.getFile(AppConfig.FirwareOnlineVersion + ".bin").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    iFirmwareUpdateActivity.showDownloadFinishToast(false);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        BufferedSink sink = null;

                        try {
                            try {
                                // The body is streamed straight into the file; write and close
                                // errors are printed and rethrown, so the outer catch reports
                                // failure and the device search never starts.
                                sink = Okio.buffer(Okio.sink(downloadFile));
                                sink.writeAll(response.body().source());
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                if (sink != null) {
                                    try {
                                        sink.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        throw e;
                                    }
                                }
                            }
                            iFirmwareUpdateActivity.setmTextUploading(mContext.getResources().getString(R.string.done_download_new_firmware));
                            // Built from the same ROOT_PATH and version as downloadFile, so it
                            // names the file just written and its length is the downloaded size.
                            File firmware  = new File(Constants.ROOT_PATH + "/" + AppConfig.FirwareOnlineVersion + ".bin");
                            iFirmwareUpdateActivity.setmFilePath(firmware.getPath());
                            iFirmwareUpdateActivity.updateFileInfo(firmware.getName(), firmware.length());
                            iFirmwareUpdateActivity.setmInitFilePath(null);
                            iFirmwareUpdateActivity.setmFileStatusOk("ok");
                            // This mask is hidden again only inside searchSelectedDevice, when a
                            // device is found or the retries run out.
                            iFirmwareUpdateActivity.showLoadingMask();
                            // This thread only calls searchSelectedDevice, which starts its own
                            // thread for the wait and scan.
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    searchSelectedDevice();
                                }
                            });
                            thread.start();
                        } catch (Exception e) {
                            Log.d("FirmwareUpdate" , "download firmware failed");
                            iFirmwareUpdateActivity.showDownloadFinishToast(false);
                        }
                    } else {
                        iFirmwareUpdateActivity.showDownloadFinishToast(false);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while preparing or enqueuing the request, not those raised
            // inside the callbacks, which handle their own.
            Log.d("FirmwareUpdate" , e.getMessage());
            iFirmwareUpdateActivity.showDownloadFinishToast(false);
        }
    }
}
