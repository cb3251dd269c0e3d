/*
 * Downloads a firmware image through FirmwareUpdateActivityPresenter and then writes it to a
 * Bluetooth device with the Nordic DFU library, showing download progress, upload progress and a
 * result dialog. onCreate builds the presenter with this activity as both its view and its
 * download ProgressListener, binds the views and asks for the firmware. The presenter then fills
 * mSelectedDevice, mfilePath, mInitFilePath and mStatusOk through the interface setters and
 * updateFileInfo. These fields must be set before onUpload hands them to DfuServiceInitiator.
 * While the screen is resumed, mDfuProgressListener turns service events into progress text,
 * retries through onUpload, or ends in a dialog whose confirm button returns to MatchActivity;
 * tryCount is shared by onError and showUploadCancelDialog to bound the retries.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.FirmwareUpdateActivityPresenter;
import com.quamelin.uuband.service.DfuService;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.viewInterface.IFirmwareUpdateActivity;
import com.quamelin.uuband.viewInterface.ProgressListener;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Serves three roles: the presenter drives it through IFirmwareUpdateActivity, the download
 * reports byte counts through ProgressListener, and UploadCancelFragment reaches onCancelUpload
 * through CancelFragmentListener.
 */
public class FirmwareUpdateActivity extends FragmentActivity implements UploadCancelFragment.CancelFragmentListener, IFirmwareUpdateActivity, ProgressListener {
    //-------------------------外部变量定义-------------------------
    // UI
    TextView mTextPercentage;
    /**
     * Shared by both phases: the download writes to it through update and showDownloadpercent, and
     * the DFU upload writes to it through onProgressChanged, both on a 0 to 100 scale.
     */
    ProgressBar mProgressBar;
    TextView mTextUploading;
    //-------------------------内部变量定义-------------------------
    // 上下文
    Activity mContext = null;

    private View mRoot;
    private LinearLayout mbacktn;
    private TextView mDeviceNameView;
    private TextView mFileNameView;
    private TextView mFileTypeView;
    private TextView mFileSizeView;
    private TextView mFileStatusView;

    private BluetoothDevice mSelectedDevice;

    /**
     * Path of the firmware image given to setBinOrHex in onUpload; set by setmFilePath and reset
     * to null by clearUI.
     */
    private String mfilePath;
    /**
     * Init packet path given to setInitFile next to mfilePath; it is also reset to null by
     * clearUI.
     */
    private String mInitFilePath;
    /**
     * Gate for onUpload: it becomes true when updateFileInfo sees a hex or bin extension, or when
     * setGUI finds the service already running, and it goes back to false in clearUI.
     */
    private boolean mStatusOk;

    /**
     * Overlay shown and hidden by the presenter through showLoadingMask and hideLoadingMask;
     * initUI makes it consume every touch.
     */
    private View loadingMask;
    //下载新的固件时使用的进度框
    private ProgressDialog dialog = null;

    /**
     * Retry budget, raised in onUpload and showUploadCancelDialog and reset to 0 only when it
     * reaches 10.
     */
    int tryCount = 0;

    private FirmwareUpdateActivityPresenter presenter;

    // DFU Progress listener，进度监听器 /////////////////////////////////////////////////////////////////////////////////////////
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        // Connecting, disconnecting, starting and switching to DFU mode report no percentage, so
        // each of these callbacks puts the bar into indeterminate mode and shows a fixed status
        // string.
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_connecting);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_disconnecting);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_starting);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_switching_to_dfu);
        }

        // The percent value goes straight to the bar and the label, so 42 shows as 42%; setting
        // indeterminate to false is needed because the earlier phase callbacks turned it on.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            mProgressBar.setIndeterminate(false);
            mProgressBar.setProgress(percent);
            mTextPercentage.setText(String.valueOf(percent)+"%");
            // A multi-part image, such as currentPart 1 of partsTotal 2, gets the part-numbered
            // label; a single-part image gets the plain uploading label.
            if (partsTotal > 1)
                mTextUploading.setText(getString(R.string.dfu_status_uploading_part, currentPart, partsTotal));
            else
                mTextUploading.setText(R.string.dfu_status_uploading);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_validating);
        }

        // The completed text appears at once. 200 ms later onTransferCompleted clears the UI and
        // opens the success dialog, and the service notification with
        // DfuBaseService.NOTIFICATION_ID is removed.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            mTextPercentage.setText(R.string.dfu_status_completed);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTransferCompleted();

                    // cancel the DFU notification
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }
            }, 200);
        }

        // This follows the same pattern as completion: the aborted text is shown first, and 200 ms
        // later onUploadCanceled resets the file fields and the DFU notification is removed.
        @Override
        public void onDfuAborted(final String deviceAddress) {
            mTextPercentage.setText(R.string.dfu_status_aborted);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUploadCanceled();

                    // cancel the DFU notification
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }
            }, 200);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Retry rule: while tryCount is below 10, an error restarts the upload through
            // onUpload. tryCount goes up when onUpload really starts the service. If the
            // service still runs, onUpload goes to showUploadCancelDialog, which counts its retry
            // against the same counter. Once the count reaches 10 it is reset to 0 and the failure
            // dialog is shown.
            if(tryCount < 10){
                onUpload();
            }else{
                tryCount = 0;
                // showErrorMessage clears the file state and shows the fixed failure dialog; the
                // text in message is not displayed.
                showErrorMessage(message);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // cancel the DFU notification
                        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(DfuBaseService.NOTIFICATION_ID);
                    }
                }, 200);
            }
        }
    };

    // 扫描超时任务（当前为空）
    private Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The order matters here: initUI binds the views that showDownloadProgressBar and the
     * presenter callbacks write to, so getFirmware is called last.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_firmware_update);

        // The global flag stays true for the whole life of this activity; onDestroy clears it.
        AppConfig.IsUpdatingFirware = true;
        mContext = this;
        presenter = new FirmwareUpdateActivityPresenter(this, this, mContext);

        initUI();

        showDownloadProgressBar();
        presenter.getFirmware();
    }

    // 生命周期函数-onDestroy ////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.IsUpdatingFirware = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registerProgressListener call in onResume, using the same listener instance.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * Progress events are received only between onResume and onPause, so no DFU event touches the
     * views while the screen is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    /**
     * The four upload fields are stored under the keys file_path, init_file_path, device and
     * status.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file_path", mfilePath);
        outState.putString("init_file_path", mInitFilePath);
        outState.putParcelable("device", mSelectedDevice);
        outState.putBoolean("status", mStatusOk);
    }


    /**
     * 显示下载固件的进度条
     */
    private void showDownloadProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextPercentage.setVisibility(View.VISIBLE);
        // The percentage label stays empty until the first download byte count arrives through
        // update.
        mTextPercentage.setText(null);
        mTextUploading.setText(R.string.downloading_firmware);
        mTextUploading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示进度条
     */
    private void showProgressBar() {

        mProgressBar.setVisibility(View.VISIBLE);
        mTextPercentage.setVisibility(View.VISIBLE);
        mTextPercentage.setText(null);
        mTextUploading.setText(R.string.dfu_status_uploading);
        mTextUploading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示更新失败对话框
     */
    public void showUpdateFirmwareFailedAlertDialog(final  Context context){
        // The dialog is not cancelable, so its confirm button is the only way to close it, and
        // that button always leads to goToMatchActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_firmware_failed);
        builder.setMessage(context.getResources().getString(R.string.please_click_confirm_button_to_restart_the_application));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMatchActivity();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 显示更新成功对话框
     */
    public void showUpdateFirmwareSuccessAlertDialog(final Context context) {
        // This has the same shape as the failure dialog: it cannot be cancelled, and confirming
        // always returns to MatchActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_firmware_success);
        builder.setMessage(context.getResources().getString(R.string.please_click_confirm_button_to_restart_the_application));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMatchActivity();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // 更新UI组件
    private void clearUI(final boolean deviceDisconnected) {
        // Resetting mStatusOk to false makes onUpload refuse to start until new file information
        // arrives. Only a true argument also forgets mSelectedDevice: completion passes true,
        // while abort and error pass false and keep the device.
        mProgressBar.setVisibility(View.INVISIBLE);
        mTextPercentage.setVisibility(View.INVISIBLE);
        mTextUploading.setVisibility(View.INVISIBLE);
        if (deviceDisconnected) {
            mSelectedDevice = null;
            mDeviceNameView.setText(R.string.dfu_default_name);
        }
        mFileNameView.setText(null);
        mFileTypeView.setText(null);
        mFileSizeView.setText(null);
        mFileStatusView.setText(R.string.dfu_file_status_no_file);
        mfilePath = null;
        mInitFilePath = null;
        mStatusOk = false;
    }

    // 初始化GUI控件
    private void initUI() {
        // setGUI runs first because the click and touch setup below, and every later UI call, rely
        // on the views it binds.
        setGUI();
        mbacktn = (LinearLayout)findViewById(R.id.firmware_update_back_btn);
        mbacktn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMatchActivity();
            }
        });

        loadingMask = findViewById(R.id.waitStartUpdateLoading);
        // Returning true consumes every touch, so while the mask is visible nothing beneath it can
        // be tapped.
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Back is consumed, and it leaves for MatchActivity; the matching
        // ACTION_UP and all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN :
                    goToMatchActivity();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Integer.MAX_VALUE asks for the whole running-service list, and each entry's class name is
     * compared with DfuService's; it returns true on the first match.
     */
    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    final void onTransferCompleted() {
        // Passing true also drops the selected device, unlike the abort and error paths.
        clearUI(true);
        UUBand.DebugLog("FirmwareUpdate——————更新固件成功");
        showUpdateFirmwareSuccessAlertDialog(mContext);

    }

    // 跳转到MatchActivity界面
    final void goToMatchActivity(){
        // MatchActivity is started before this screen finishes. The ACTION_FINISH_SETTINGACTIVITY
        // broadcast then goes out through the application context as an ordinary broadcast, not
        // through LocalBroadcastManager.
        Intent intent = new Intent(this, MatchActivity.class);
        startActivity(intent);
        finish();

        Intent broadcastFinishSettingActivity = new Intent("ACTION_FINISH_SETTINGACTIVITY");
        UUBand.getAppContext().sendBroadcast(broadcastFinishSettingActivity);
    }

    /**
     * If the DFU service is already running when the screen is created, the file details come back
     * from the preference keys onUpload writes, the status is marked OK and the upload progress
     * views are shown.
     */
    private void setGUI() {
        mDeviceNameView = (TextView) findViewById(R.id.firware_update_device_name);
        mFileNameView = (TextView) findViewById(R.id.file_name);
        mFileTypeView = (TextView) findViewById(R.id.file_type);
        mFileSizeView = (TextView) findViewById(R.id.file_size);
        mFileStatusView = (TextView) findViewById(R.id.file_status);
        mTextUploading = (TextView) findViewById(R.id.dfu_status_uploading);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_file);
        mTextPercentage = (TextView) findViewById(R.id.textviewProgress);

        if (isDfuServiceRunning()) {
            mDeviceNameView.setText(AppSharedpreference.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_DEVICE_NAME", ""));
            mFileNameView.setText(AppSharedpreference.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME", ""));
            mFileTypeView.setText(AppSharedpreference.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE", ""));
            mFileSizeView.setText(AppSharedpreference.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE", ""));
            mFileStatusView.setText(R.string.dfu_file_status_ok);
            mStatusOk = true;
            showProgressBar();
        }
    }

    /**
     * There are three outcomes. A running service goes to showUploadCancelDialog. A file not
     * marked OK gets a toast and starts nothing. Otherwise the details are saved and DfuService is
     * started for mSelectedDevice, which must be non-null here because its name and address are
     * read.
     */
    @Override
    public void onUpload() {
        if (isDfuServiceRunning()) {
            showUploadCancelDialog();
        } else {
            if (!mStatusOk) {
                UUBand.showToast(R.string.dfu_file_status_invalid_message);
            } else {
                // Counted here, when an upload really starts, and in showUploadCancelDialog for a
                // start refused because the service still runs; a bad file uses up no try.
                tryCount++;
                // save the selected file to preferences, it will be used next time the Activity is opened
                AppSharedpreference.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_DEVICE_NAME", mSelectedDevice.getName());
                AppSharedpreference.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME", mFileNameView.getText().toString());
                AppSharedpreference.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE", mFileTypeView.getText().toString());
                AppSharedpreference.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE", mFileSizeView.getText().toString());

                showProgressBar();

                try {
                    // setKeepBond(false) is passed to the initiator, and the device address
                    // chooses the target.
                    final DfuServiceInitiator starter = new DfuServiceInitiator(mSelectedDevice.getAddress())
                            .setDeviceName(mSelectedDevice.getName())
                            .setKeepBond(false);
                    // 4: application firmware
                    starter.setBinOrHex(4, mfilePath).setInitFile(mInitFilePath);
                    // An exception while building or starting the service is only logged; the
                    // progress views shown above stay as they are, and tryCount has already been
                    // raised.
                    starter.start(this, DfuService.class);
                } catch (final Exception e) {
                    Log.d("FirmwareUpdate", "error:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This only shows the aborting state; the real end of the upload arrives later through
     * onDfuAborted.
     */
    @Override
    public void onCancelUpload() {
        mProgressBar.setIndeterminate(true);
        mTextUploading.setText(R.string.dfu_status_aborting);
        mTextPercentage.setText(null);
    }

    /**
     * Called when the DFU process has been aborted
     */
    public void onUploadCanceled() {
        // Passing false keeps mSelectedDevice but clears the file fields, so a new file must be
        // supplied before the next upload.
        clearUI(false);
        UUBand.showToast(R.string.dfu_aborted);
    }

    private void showUploadCancelDialog() {
        try {
            // Despite the name, no dialog is shown here: it sends the abort intent (action 2)
            // through LocalBroadcastManager and then at once calls onUpload again, under the same 10-try limit as
            // onError.
            final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            final Intent abortAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
            // 2: abort
            abortAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", DfuBaseService.ACTION_ABORT);
            manager.sendBroadcast(abortAction);

            // If the service still reports itself as running, this method and onUpload call each
            // other synchronously, adding one per round. Starting from 0, that sends eleven abort
            // broadcasts before the count hits 10, resets to 0 and shows the failure dialog. If
            // the service has stopped, onUpload starts it and raises tryCount once more.
            if(tryCount < 10){
                tryCount++;
                onUpload();
            }else {
                tryCount = 0;
                showUpdateFirmwareFailedAlertDialog(mContext);
            }
        } catch (Exception e) {
            Log.d("FirmwareUpdate", "Exception:"+e.getMessage());
        }
    }


    /**
     * dialog is created only in showDownloadProcessDialog, so that method must run before this one
     * and before closeDownloadProcessDialog.
     */
    @Override
    public void setDownloadProcessProgress(int progress){
        dialog.setProgress(progress);
    }

    @Override
    public void setSelectedDevice(BluetoothDevice bluetoothDevice) {
        mSelectedDevice = bluetoothDevice;
    }

    @Override
    public void setmFilePath(String filePath) {
        mfilePath = filePath;
    }

    /**
     * Only the label changes here; mStatusOk, which gates onUpload, is left untouched.
     */
    @Override
    public void setmFileStatusOk(String dfuFileStatusOk) {
        mFileStatusView.setText(dfuFileStatusOk);
    }

    @Override
    public void setmInitFilePath(String initFilePath) {
        mInitFilePath = initFilePath;
    }

    @Override
    public void setmSelectedDeviceName(String text) {
        mDeviceNameView.setText(text);
    }

    @Override
    public void setmTextUploading(String downloading_firmware) {
        mTextUploading.setText(downloading_firmware);
    }

    @Override
    public void showDownloadFinishToast(boolean success) {
        // A single toast reports both results, chosen by success.
        UUBand.showToast(success?
                getString(R.string.download_success):
                getString(R.string.download_failed));
    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void closeDownloadProcessDialog() {
        dialog.dismiss();
    }

    @Override
    public void showDownloadProcessDialog(final Call<ResponseBody> call) {
        // Cancelling this dialog, for example with Back while it is showing, cancels the Retrofit
        // download call that was passed in.
        dialog = Util.createProgressDialog(mContext, "Download new Firmware");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                call.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void showDownloadpercent(int percent) {
        // Unlike update, this label gets no percent sign.
        mProgressBar.setProgress(percent);
        mTextPercentage.setText(String.valueOf(percent));
    }

    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    final void showErrorMessage(final String message) {
        clearUI(false);
        showUpdateFirmwareFailedAlertDialog(mContext);
    }

    /**
     * The type is always shown as Application, which matches the application image type that
     * onUpload gives setBinOrHex.
     */
    @Override
    public void updateFileInfo(String filePath, long length) {
        mFileNameView.setText(filePath);
        mFileTypeView.setText("Application");
        mFileSizeView.setText(String.valueOf(length) + " bytes");
        final String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        // The regex must match the whole extension, ignoring case: fw.HEX gives hex and true,
        // fw.zip gives zip and false, and a name with no extension gives an empty string and
        // false.
        mStatusOk = extension.matches("(?i)HEX|BIN");
        if (mStatusOk) {

            mFileStatusView.setText(R.string.dfu_file_status_ok);
        } else {
            mFileStatusView.setText(R.string.dfu_file_status_invalid);
        }
    }

    @Override
    public void FindSelectedDeviceTimeoutdAlertDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.search_select_device_time_out);
        builder.setMessage(context.getResources().getString(R.string.please_click_confirm_button_to_restart_the_application));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMatchActivity();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void update(final long bytesRead, final long contentLength, final boolean done) {
        // The download may report from another thread, so the view updates are posted to the UI
        // thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setmTextUploading(mContext.getResources().getString(R.string.downloading_firmware));
                // The percentage is computed in long arithmetic before the int cast, so large
                // files do not overflow. For example, 51200 of 204800 bytes gives 25;
                // contentLength is expected to be positive.
                mProgressBar.setProgress((int) (bytesRead * 100 / contentLength));
                mTextPercentage.setText(" " + String.valueOf((int) (bytesRead * 100 / contentLength)) + "%");
                if (done) {
                }
            }
        });
    }
}
