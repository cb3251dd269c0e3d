/*
 * Sends band settings over BLE and turns the band's raw byte replies for battery, version and
 * charging state into updates on the ISettingBandFragment view. Each command method checks the
 * connection state, writes the command on a worker thread and starts a separate timer thread; the
 * result setters are the only way to stop that timer's failure broadcast. The battery path can
 * also raise a low-battery dialog, guarded by static AppConfig flags. The view and Activity passed
 * to the constructor are kept for the presenter's whole life.
 */
package com.quamelin.uuband.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISettingBandFragment;

/**
 * Presenter for the band settings screen. Each command method sends a BLE write, then starts a
 * ten-second timer, about one second for the time sync. If the matching result flag, cleared as the
 * command starts, has not been set to true through its setter by then, a failure broadcast is sent.
 * The flags are read across threads without synchronization.
 */
public class SettingBandFragmentPresenter {
    /**
     * View that receives every decoded value and UI request; it is called from the calling thread
     * and from worker threads alike.
     */
    ISettingBandFragment iSettingBandFragment;
    /**
     * Activity used to look up string resources and as the owner of the low-battery dialog.
     */
    private Activity mContext;
    /**
     * Each flag belongs to one command: its command method clears it, its setter sets it, and its
     * timer thread reads it.
     */
    boolean isSyncPhoneCurrentTimeResult = false;
    boolean isSetRecordAudioTimeResult = false;
    boolean isSetRecordSportDataTimeResult = false;
    boolean isSetCloseRecordAudioTimeoutResult = false;
    boolean isSetcloseRecordSportDataTimeoutResult = false;
    boolean isCancelBindUUBandResult = false;

    public SettingBandFragmentPresenter(Activity context, ISettingBandFragment iSettingBandFragment){
        this.iSettingBandFragment = iSettingBandFragment;
        mContext = context;
    }

    /**
     * Both the write and the timeout check run on one background thread, so this method returns at
     * once; the check runs whether or not the band was connected.
     */
    public void SyncPhoneCurrentTimeIntoUUBand() {
        isSyncPhoneCurrentTimeResult = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                        UUBand.getBluetoothService().writeCommand(BleCmd.syncTime());
                    } else {
                        // The toast has to run on the UI thread because this code is already on a
                        // worker thread.
                        iSettingBandFragment.getFragmentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                            }
                        });
                    }
                    // The wait is shorter than the ten seconds the other commands use, so a reply
                    // that comes after about one second still counts as a failure.
                    Thread.sleep(1003);
                    if (!isSyncPhoneCurrentTimeResult) {//同步失败
                        Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_SYNC_UUBand_TIME");
                        UUBand.getAppContext().sendBroadcast(intent);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each byte is treated as a battery percentage and the view is updated once per byte, so the
     * last byte decides what is finally shown; the low-battery dialog can still appear for an
     * earlier byte. A null message clears the text.
     */
    public void getUUbandBattery(byte[] message) {
        if(message!=null) {
            int index = 0;
            while(index<message.length) {
                byte batteryByte = message[index];
                // The formatter writes the unsigned value of the byte, so parsing it back as hex
                // gives 0 to 255; for example 0x32 becomes "32" and then "50".
                String hex = String.format("%02X", batteryByte);
                String percent = Integer.toString(Integer.parseInt(hex,16));
                // The low check is also where the dialog may be raised, so it runs for every byte,
                // not only when the value changes.
                if(isUUBandBatteryIsLow(percent+"%")) {//电量 < 15%
                    iSettingBandFragment.setUUbandBattery(mContext.getResources().getString(R.string.the_battery_is_too_low));
                    iSettingBandFragment.setUUBandBatteryWarmColor();
                }else {
                    iSettingBandFragment.setUUbandBattery(percent+"%");
                    iSettingBandFragment.setUUBandBatteryNormalColor();
                }
                index++;
            }
        }else{
            iSettingBandFragment.setUUbandBattery("");
        }

    }

    /**
     * Compares the percent text as strings rather than numbers; the zero padding below makes
     * one-digit values sort correctly against two-digit ones. Only the 15% and 10% bands return
     * true, and each band raises the dialog only while its AppConfig flag is still false.
     */
    private boolean isUUBandBatteryIsLow(String batteryValue) {
        boolean isLow = false;
        // A one-digit value such as "5%" becomes "05%", which sorts below "10%" and lands in the
        // at-or-below-10% branch.
        if(batteryValue.length() < 3){
            batteryValue = "0"+batteryValue;
        }
        // "100%" is excluded first because, as a string, it sorts below "15%" and would otherwise
        // count as low.
        if(!batteryValue.equals("100%")){//电量 != 100%
            // Covers 11% to 14%: for example "12%" sorts below "15%" and above "10%", so it is low
            // and uses the 15% flag.
            if(batteryValue.compareTo("15%") < 0 && batteryValue.compareTo("10%") > 0 ){//15% > 电量 > 10%
                isLow = true;
                if(!AppConfig.batteryLowIs15PercentTipAlertDialog){//低于15%提醒, 只报一次提示
                    showBatteryLowAlertDialog(mContext);
                    AppConfig.batteryLowIs15PercentTipAlertDialog = true;
                }
            }else if((batteryValue.compareTo("10%") < 0) || (batteryValue.compareTo("10%") == 0)){// 电量 < = 10%
                isLow = true;
                if(!AppConfig.batteryLowIs10PercentTipAlertDialog){//低于10%提醒
                    showBatteryLowAlertDialog(mContext);
                    AppConfig.batteryLowIs10PercentTipAlertDialog = true;
                }
            }
        }
        return isLow;
    }

    /**
     * Builds a dialog with only a confirm button. Because it cannot be cancelled, a back press or
     * an outside tap does not dismiss it; the empty button handler relies on AlertDialog closing
     * itself when the button is clicked.
     */
    private void showBatteryLowAlertDialog( Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.battery_low_alert_dialog_title);
        String sBuffer = context.getResources().getString(R.string.battery_low_alert_dialog_message);
        builder.setMessage(sBuffer);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * A null message sets an empty version string, so the view always receives a value.
     */
    public void getBackendVersion(byte[] message) {
        if(message != null) {
            StringBuilder stringBuilder = new StringBuilder(message.length);
            for (byte byteChar : message) {
                // Each byte becomes one character by its unsigned value, so this only reads
                // single-byte text.
                stringBuilder.append(String.format("%c", byteChar & 0xFF));
            }
            String result = stringBuilder.toString();
            iSettingBandFragment.setBackendVersion(result);
        }else{
            iSettingBandFragment.setBackendVersion("");
        }

    }

    /**
     * The write runs on the calling thread. When the band is disconnected, the view is sent to the
     * match screen and a failure toast is shown, but the ten-second timer still starts, so the
     * failure broadcast fires later as well unless the result flag is set.
     */
    public void CancelPhoneBindedUUBandThroughBLE() {
        isCancelBindUUBandResult = false;
        try {
            if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                UUBand.getBluetoothService().writeCommand(BleCmd.unBind());
            } else {
                iSettingBandFragment.goToMatchActivity();
                UUBand.showToast(R.string.cancel_bind_user_failed);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                        if (!isCancelBindUUBandResult) {//解除绑定失败
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_CANCEL_BIND_UUBAND");
                            UUBand.getAppContext().sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            // Catches only errors thrown while starting the command, such as a failing bluetooth
            // service call; errors from the timer thread are handled inside it.
            Log.d("CancelPhoneBindedUUBand", "Error, ex:" + ex.getMessage());
        }

    }

    /**
     * All four values must be non-empty, and the end must be at least 60 minutes after the start
     * on the same day. Non-numeric text throws NumberFormatException, and a null argument throws
     * on equals.
     */
    public boolean isSetUUbandRecordTimeAvailable(String startHour, String startMinute, String endHour, String endMinute) {
        boolean isSetUUbandRecordTimeAvailable = true;
        if(startHour.equals("") || startMinute.equals("") || endHour.equals("") || endMinute.equals("")){
            isSetUUbandRecordTimeAvailable = false;
        }else {
            // Converts each time to minutes since midnight; for example 08:30 becomes 510, and an
            // end of 09:29 becomes 569.
            int sTotalM = (Integer.parseInt(startHour) * 60) + (Integer.parseInt(startMinute));
            int eTotalM = (Integer.parseInt(endHour) * 60) + (Integer.parseInt(endMinute));
            // 569 - 510 = 59, so that range is rejected. An end before the start gives a negative
            // difference and is rejected too.
            if ((eTotalM - sTotalM) < 60) {//至少1小时
                isSetUUbandRecordTimeAvailable = false;
            }
        }
        return isSetUUbandRecordTimeAvailable;
    }

    /**
     * Sets the audio window and then the sport window to the same times. Only the audio result
     * flag is checked by the timer, and the loading mask is shown only when connected.
     */
    public void SetUUBandRecordTimeThroughBLe(final String startHour, final String startMinute, final String endHour, final String endMinute, final String repeatRecordAudioInWeek) {
        isSetRecordAudioTimeResult = false;
        try {
                if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                    iSettingBandFragment.showLoadingMask();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Parse errors from non-numeric hour or minute text are thrown
                                // here on the worker thread and only logged, so the caller sees
                                // just the timeout broadcast.
                                UUBand.getBluetoothService().writeCommand(BleCmd.setAudioTime(Integer.parseInt(startHour),Integer.parseInt(startMinute),Integer.parseInt(endHour),Integer.parseInt(endMinute),repeatRecordAudioInWeek));
                                // The pause separates the two writes so the sport command is not
                                // sent right behind the audio one.
                                Thread.sleep(305);
                                UUBand.getBluetoothService().writeCommand(BleCmd.setRecordSportTime(Integer.parseInt(startHour),Integer.parseInt(startMinute),Integer.parseInt(endHour),Integer.parseInt(endMinute)));
                            } catch (Exception ex) {
                                Log.d("SettingBand", "Error ex:" + ex.getMessage());
                            }
                        }
                    }).start();
                } else {
                    UUBand.showToast(R.string.ble_disconnect_setting_failed);
                }

            // Started even when disconnected, so the toast above is followed ten seconds later by
            // the failure broadcast unless the flag is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                        if (!isSetRecordAudioTimeResult) {//设置失败
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME");
                            UUBand.getAppContext().sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            Log.d("SetUUBandRecordTime", "Error, ex:" + ex.getMessage());
        }
    }

    /**
     * Works like the record-time command but sends only the sport window and shows no loading
     * mask.
     */
    public void SetUUBandSportDataRecordTimeThroughBLe(final String startHour, final String startMinute, final String endHour, final String endMinute) {
        isSetRecordSportDataTimeResult = false;
        try {
            if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The write is delayed 305 ms, the same gap used between the two
                            // writes in the record-time command.
                            Thread.sleep(305);
                            UUBand.getBluetoothService().writeCommand(BleCmd.setRecordSportTime(Integer.parseInt(startHour),Integer.parseInt(startMinute),Integer.parseInt(endHour),Integer.parseInt(endMinute)));
                        } catch (Exception ex) {
                            Log.d("SetSportDataRecordTime", "Error ex:" + ex.getMessage());
                        }
                    }
                }).start();
            } else {
                UUBand.showToast(R.string.ble_disconnect_setting_failed);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                        if (!isSetRecordSportDataTimeResult) {//设置失败
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME");
                            UUBand.getAppContext().sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            Log.d("SetSportDataRecordTime", "Error, ex:" + ex.getMessage());
        }
    }

    /**
     * Shows the loading mask and sends the close command only when connected, but always starts
     * the ten-second timer.
     */
    public void closeUUBandRecordAudio(){
        isSetCloseRecordAudioTimeoutResult = false;
        try {
            if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                iSettingBandFragment.showLoadingMask();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UUBand.getBluetoothService().writeCommand(BleCmd.closeRecordAudio());
                        } catch (Exception ex) {
                            Log.d("SettingBand", "Error ex:" + ex.getMessage());
                        }
                    }
                }).start();
            } else {
                UUBand.showToast(R.string.ble_disconnect_setting_failed);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                        if (!isSetCloseRecordAudioTimeoutResult) {//设置失败
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_AUDIO");
                            UUBand.getAppContext().sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            Log.d("SetUUBandRecordTime", "Error, ex:" + ex.getMessage());
        }
    }

    /**
     * Same flow as the audio close, with a 305 ms delay before the write.
     */
    public void closeUUBandRecordSportData(){
        isSetcloseRecordSportDataTimeoutResult = false;
        try {
            if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//已连接
                iSettingBandFragment.showLoadingMask();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(305);
                            UUBand.getBluetoothService().writeCommand(BleCmd.closeRecordSportData());
                        } catch (Exception ex) {
                            Log.d("SettingBand", "Error ex:" + ex.getMessage());
                        }
                    }
                }).start();
            } else {
                UUBand.showToast(R.string.ble_disconnect_setting_failed);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                        if (!isSetcloseRecordSportDataTimeoutResult) {//设置失败
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_SPORT_DATA");
                            UUBand.getAppContext().sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            Log.d("SetUUBandRecordTime", "Error, ex:" + ex.getMessage());
        }
    }


    /**
     * Each setter writes the flag its timer checks; passing true before the timer wakes stops the
     * failure broadcast, and a later false has no effect once the timer has run.
     */
    public void setSyncPhoneCurrentTimeResult(boolean syncPhoneCurrentTimeResult) {
        isSyncPhoneCurrentTimeResult = syncPhoneCurrentTimeResult;
    }

    public void setSetRecordAudioTimeResult(boolean setRecordAudioTimeResult) {
        isSetRecordAudioTimeResult = setRecordAudioTimeResult;
    }

    public void setRecordSportDataTimeResult(boolean isSetRecordSportDataTimeResult) {
        this.isSetRecordSportDataTimeResult = isSetRecordSportDataTimeResult;
    }

    public void setCloseRecordAudioTimeoutResult(boolean isSetCloseRecordAudioTimeoutResult) {
        this.isSetCloseRecordAudioTimeoutResult = isSetCloseRecordAudioTimeoutResult;
    }

    public void setCloseRecordSportDataTimeoutResult(boolean isSetcloseRecordSportDataTimeoutResult) {
        this.isSetcloseRecordSportDataTimeoutResult = isSetcloseRecordSportDataTimeoutResult;
    }

    public void cancelBindUUBandResult(boolean isCancelBindUUBandResult) {
        this.isCancelBindUUBandResult = isCancelBindUUBandResult;
    }

    /**
     * Reads a charging-state frame: byte 0 must be 0x08 and byte 2 must be 0x02, and byte 5 holds
     * the state. The array must have at least six bytes. Any other byte-5 value updates nothing
     * and sends no acknowledgement.
     */
    public void decodeGetChargingState(byte[] message) {
        if(message[0] == (byte)0x08 && message[2] == (byte)0x02){
            if (message[5] == (byte) 0x00) {//未充电
                // Not charging hides the charging label. In both known states an acknowledgement
                // is written back after 201 ms on a worker thread.
                iSettingBandFragment.hideUUBandIsNoCharging("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(201);
                            UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (message[5] == (byte) 0x01) {//充电
                // Charging shows the label text taken from the Activity's resources.
                iSettingBandFragment.showUUBandIsCharging(mContext.getResources().getString(R.string.uuband_is_charging));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(201);
                            UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

    }
}
