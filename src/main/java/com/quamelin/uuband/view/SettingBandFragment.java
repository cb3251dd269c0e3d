/*
 * Android settings screen for a paired band: it shows the stored MAC address, serial number and
 * weekly audio-recording schedule, and sends commands to the band through the presenter. On open
 * it asks the band to sync its clock to the phone. Two background threads then ask, in timed
 * order, for firmware version, battery level and charging state. Every reply and failure comes
 * back as a broadcast to mGattUpdateReceiver. The field currentBLECmdType records which command is
 * outstanding, so a generic acknowledgement packet is routed to the right result handler, and some
 * successes start the next command (recording time then sport-data time; close recording then
 * close sport data). Shared preferences hold the schedule and the stop-recording flags, written
 * only after the band acknowledges.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingBandFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingBandFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the view interface that initUI hands to the presenter. It also listens to its own
 * buttons, checkboxes and switch.
 */
public class SettingBandFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ISettingBandFragment {


    private ViewGroup mContainer;
    private View mRoot;
    /**
     * Full-screen overlay that swallows touches while a command is pending; shown and hidden
     * through showLoadingMask and hideLoadingMask.
     */
    private View loadingMask;
    /**
     * Host activity captured in onCreate; used for inflation, receiver registration, dialogs and
     * runOnUiThread.
     */
    private Activity mContext;
    SettingBandFragmentPresenter mPresenter;
    private LinearLayout setting_uuband_back_btn;
    private EditText startRecordingTime;
    private EditText endRecordingTime;
    private TextView setting_uuband_save_btn;
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox saturday;
    private CheckBox sunday;
    private TextView serial_number;
    private TextView backend_versoin;
    private TextView uuband_electric;
    private TextView mUUBandIsCharging;
    private TextView mac_address;

    /**
     * Switch that asks the band to stop recording audio; its flag isStopRecordAudio is written to
     * preferences only after both close commands are acknowledged.
     */
    Switch mStop_record_audio;
    boolean isStopRecordAudio;
    /**
     * Set by the time dialog's cancel listener so the dismiss listener can skip updating the
     * field.
     */
    boolean isCancel;

    private Button setting_uuband_cancel_bind_btn;

    /**
     * Seven-character weekday string, index 0 = Sunday, 1 = Saturday, down to 6 = Monday; '0'
     * disables that day, any other character enables it. Default "1111111" means every day.
     */
    String repeatRecordAudio = "";
    String mStartRecordAudioTime = "";
    String mEndRecordAudioTime = "";
    private boolean isCheckMonday = false;
    private boolean isCheckTuesday = false;
    private boolean isCheckWednesday = false;
    private boolean isCheckThursday = false;
    private boolean isCheckFriday = false;
    private boolean isCheckSaturday = false;
    private boolean isCheckSunday = false;

    /**
     * These three flags make the receiver accept only the first battery, version and
     * charging-state reply; later packets of the same shape are ignored.
     */
    boolean isSetedBackendVersion = false;
    boolean isSetedUUbandBattery = false;
    boolean isGetUUBandChargingState = false;


    /**
     * Hour and minute parts split from the time fields by getStartRecordTime and getEndRecordTime;
     * empty when the field is empty.
     */
    String mStartHour = "";
    String mStartMinute = "";
    String mEndHour = "";
    String mEndMinute = "";

    private int SyncPhoneTimeToUUBandFailedTimes = 0;

    /**
     * Kinds of command awaiting a reply; the receiver reads the current value to decide what an
     * acknowledgement packet confirms.
     */
    public enum SettingBandBLECmdType {
        Record_Audio_Time,          // 设置录音时间
        Record_Sport_Data_Time,     // 设置运动数据上传时间
        Close_Record_Audio,         // 关闭录音
        Close_Record_Sport_Data,    // 关闭运动数据记录功能
        Cancel_Bind_UUBand,          // 解除绑定
        /**
         * Set in onCreateView while the phone-time sync acknowledgement is awaited; its ack
         * reports success but does not change the state.
         */
        Sync_Phone_Time_To_UUBand,
        /**
         * Set just before the charging-state query; an ack received in this state moves the state
         * on to Record_Audio_Time.
         */
        Read_UUBand_Charging_State
    }

    /**
     * Written from the UI thread, from background threads and from the receiver; the last writer
     * decides how the next acknowledgement is handled.
     */
    SettingBandBLECmdType currentBLECmdType = SettingBandBLECmdType.Read_UUBand_Charging_State;

    /**
     * Created once with the fragment; onCheckedChanged reads its day of week without refreshing
     * it.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Last time picked in the dialog, formatted "HH:mm"; written by onTimeSet and copied into the
     * field on dismiss.
     */
    String TimeEditString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs here, before onCreateView, so mRoot, the views and mPresenter already exist
        // when onCreateView reads and fills them.
        mContext = getActivity();
        initUI();
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME");
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME");
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_AUDIO");
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_SPORT_DATA");
        mIntentFilter.addAction("ACTION_DATA_AVAILABLE");
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_CANCEL_BIND_UUBAND");
        mIntentFilter.addAction("com.quamelin.uuband.ACTION_UUBAND_BLUETOOTH_IS_DISCONNECTED");
        // Registration must be paired with the unregister in onDestroy, which uses the same
        // activity.
        mContext.registerReceiver(mGattUpdateReceiver, mIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The stored string must have at least seven characters, since indexes 0 to 6 are read
        // directly; index 6 is Monday and index 0 is Sunday.
        repeatRecordAudio = AppSharedpreference.getString("repeatRecordAudio", "1111111");
        isCheckMonday = (repeatRecordAudio.charAt(6) == '0') ? false : true;
        isCheckTuesday= (repeatRecordAudio.charAt(5) == '0') ? false : true;
        isCheckWednesday = (repeatRecordAudio.charAt(4) == '0') ? false : true;
        isCheckThursday = (repeatRecordAudio.charAt(3) == '0') ? false : true;
        isCheckFriday = (repeatRecordAudio.charAt(2) == '0') ? false : true;
        isCheckSaturday = (repeatRecordAudio.charAt(1) == '0') ? false : true;
        isCheckSunday = (repeatRecordAudio.charAt(0) == '0') ? false : true;
        isStopRecordAudio = AppSharedpreference.getBoolean("isStopRecordAudio", false);

        // setChecked calls the listeners installed in initUI when a state changes. The day boxes
        // just write the same value back, but the switch can enter onCheckedChanged with isChecked
        // true.
        initCheckboxState();

        // The type is set before the call, so the band's acknowledgement is routed to
        // setSyncPhoneCurrentTimeResult.
        currentBLECmdType = SettingBandBLECmdType.Sync_Phone_Time_To_UUBand;
        mPresenter.SyncPhoneCurrentTimeIntoUUBand();

        // First worker: if connected, it shows a "getting" placeholder on the UI thread, asks for
        // the firmware version and then, about 2001 ms later, the battery level. If not connected,
        // it broadcasts the disconnected action, which this fragment's receiver turns into a
        // toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 2: 蓝牙已连接
                    if(UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUUbandBattery(mContext.getString(R.string.getting));
                                setBackendVersion(mContext.getString(R.string.getting));
                            }
                        });
                        UUBand.getBluetoothService().readFirmwareVersion();
                        // Spaces the two reads apart; the version reply is handled as a 3-byte
                        // packet and the battery reply as a 1-byte packet in the receiver.
                        Thread.sleep(2001);
                        UUBand.getBluetoothService().readUUBandBattery();
                    } else {
                        Intent broadIntent = new Intent("com.quamelin.uuband.ACTION_UUBAND_BLUETOOTH_IS_DISCONNECTED");
                        UUBand.getAppContext().sendBroadcast(broadIntent);
                        Log.d("SettingBandFragment", "send uuband bluetooth is disconnected");
                    }

                } catch (Exception e) {
                    Log.d("battery and version:", e.getMessage());
                }
            }
        }).start();


        // Second worker: after about 3881 ms, so after the version request (0 ms) and the battery
        // request (about 2001 ms), it switches the command type and asks for the charging state.
        // This overwrites the Sync_Phone_Time_To_UUBand type set above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        Thread.sleep(3881);
                        currentBLECmdType = SettingBandBLECmdType.Read_UUBand_Charging_State;
                        UUBand.getBluetoothService().writeCommand(BleCmd.getUUBandIsChargingState());
                    }

                } catch (Exception e) {
                    Log.d("get charging state:", e.getMessage());
                }
            }
        }).start();


        // Normally false because onCreate already inflated the view; the fallback inflates again
        // and creates a new presenter.
        if(mRoot == null) {
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGattUpdateReceiver != null) {
            // Matches the registerReceiver call in onCreate.
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }
    }

    /**
     * Handles each reply broadcast on the main thread. Failure actions hide the mask and report.
     * Data packets are sorted by shape: a two-byte 0xab 0x10 prefix is an acknowledgement for
     * currentBLECmdType, a one-byte packet is the battery level, a three-byte packet is the
     * version, and a longer packet with 8 at index 0 and 0x02 at index 2 is the charging state.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if(action.equals("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME")) {
                hideLoadingMask();
                UUBand.showToast(R.string.save_record_audio_time_failed);
            } else if(action.equals("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME")) {
                hideLoadingMask();
                Log.d("SettingBandFragment", "set sport data record time failed.");
            } else if(action.equals("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_AUDIO")) {
                hideLoadingMask();
                // Unchecking fires onCheckedChanged with false, which also stores
                // isStopRecordAudio false and sets isCheckStopRecordAudio true.
                mStop_record_audio.setChecked(false);
                UUBand.showToast(R.string.close_record_audio_failed);
                AppSharedpreference.putBoolean("isStopRecordAudio", false);
            } else if(action.equals("com.quamelin.uuband.ACTION_FAILED_CLOSE_UUBAND_RECORD_SPORT_DATA")) {
                hideLoadingMask();
                // Same listener side effect as the close-audio failure branch: the switch reverts
                // and the stop-recording preferences are rewritten.
                mStop_record_audio.setChecked(false);
                UUBand.showToast(R.string.close_record_sport_data_failed);
            } else if(action.equals("com.quamelin.uuband.ACTION_FAILED_CANCEL_BIND_UUBAND")) {
                hideLoadingMask();
                // The failure path also leaves this screen for MatchActivity, just as the success
                // path does.
                UUBand.showToast(R.string.cancel_bind_UUband_failed);
                // 跳转界面
                goToMatchActivity();

            } else if("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getByteArrayExtra("EXTRA_DATA");

                if (data != null) {
                    if(data.length > 0) {
                        // The return value is not used here; routing below depends only on the
                        // packet shape and currentBLECmdType.
                        BleCmd.getAckBleCmdId(data);

                        //该命令的应答包是否正确
                        if (data.length > 1 && data[0] == (byte)0xab && data[1] == (byte)0x10) {
                            // Each branch confirms the command recorded in currentBLECmdType; the
                            // ack itself carries nothing to say which command it answers.
                            if(currentBLECmdType == SettingBandBLECmdType.Sync_Phone_Time_To_UUBand) {
                                mPresenter.setSyncPhoneCurrentTimeResult(true);
                            } else if(currentBLECmdType == SettingBandBLECmdType.Read_UUBand_Charging_State) {
                                // An ack received while waiting for the charging state only moves
                                // the state on; no result is reported.
                                currentBLECmdType = SettingBandBLECmdType.Record_Audio_Time;
                            } else if (currentBLECmdType == SettingBandBLECmdType.Record_Audio_Time) {
                                hideLoadingMask();
                                mPresenter.setSetRecordAudioTimeResult(true);
                                // The type changes before the sport-data command is sent, so that
                                // command's ack lands in the Record_Sport_Data_Time branch. It
                                // reuses the same start and end hours and minutes as the audio
                                // schedule.
                                currentBLECmdType = SettingBandBLECmdType.Record_Sport_Data_Time;
                                mPresenter.SetUUBandSportDataRecordTimeThroughBLe(mStartHour, mStartMinute, mEndHour, mEndMinute);

                                UUBand.showToast(R.string.save_record_audio_time_successful);

                                //更新SharePreference中录音时间
                                AppSharedpreference.putString("repeatRecordAudio", repeatRecordAudio);
                                // Schedule and day states are saved only after the band
                                // acknowledges, so a failed save leaves the previous stored values
                                // in place.
                                AppSharedpreference.putString("startTime", mStartRecordAudioTime);
                                AppSharedpreference.putString("endTime", mEndRecordAudioTime);
                                saveCheckedBoxState();

                            } else if(currentBLECmdType == SettingBandBLECmdType.Cancel_Bind_UUBand) {
                                // 更新SharePreference中 isAutoLoginBand
                                AppSharedpreference.putBoolean("isAutoLoginUUband", false);

                                hideLoadingMask();
                                mPresenter.cancelBindUUBandResult(true);
                                UUBand.showToast(R.string.cancel_bind_UUband_successful);
                                // 跳转界面
                                goToMatchActivity();
                            } else if (currentBLECmdType == SettingBandBLECmdType.Record_Sport_Data_Time) {
                                mPresenter.setRecordSportDataTimeResult(true);
                                Log.d("SettingBandFragment", "set sport data record time successed.");
                            } else if (currentBLECmdType == SettingBandBLECmdType.Close_Record_Audio) {
                                mPresenter.setCloseRecordAudioTimeoutResult(true);
                                // Closing audio recording is chained to closing sport-data
                                // recording; the switch state is saved only when that second ack
                                // arrives.
                                currentBLECmdType = SettingBandBLECmdType.Close_Record_Sport_Data;
                                mPresenter.closeUUBandRecordSportData();

                                UUBand.showToast(R.string.close_record_audio_success);
                            } else if (currentBLECmdType == SettingBandBLECmdType.Close_Record_Sport_Data) {
                                hideLoadingMask();
                                mPresenter.setCloseRecordSportDataTimeoutResult(true);
                                UUBand.showToast(R.string.close_record_sport_data_success);
                                //更新SharePreference中stop_recording_audio
                                AppSharedpreference.putBoolean("isStopRecordAudio", isStopRecordAudio);

                            }
                        } else if (data.length == 1) {
                            // Only the first one-byte packet is treated as battery level; later
                            // ones are ignored while this fragment lives.
                            if(!isSetedUUbandBattery) {
                                mPresenter.getUUbandBattery(data);
                                isSetedUUbandBattery = true;
                            }

                        } else if (data.length == 3) {
                            // Any three-byte packet that reaches this branch is taken as the
                            // version reply, once.
                            if (!isSetedBackendVersion) {
                                mPresenter.getBackendVersion(data);
                                isSetedBackendVersion = true;
                            }

                        } else if (data.length > 2 && data[0] == 8 && data[2] == (byte)0x02) {
                            //获取充电状态
                            if(!isGetUUBandChargingState) {
                                isGetUUBandChargingState = true;
                                mPresenter.decodeGetChargingState(data);
                            }

                        }
                    }
                }
            } else if("com.quamelin.uuband.ACTION_UUBAND_BLUETOOTH_IS_DISCONNECTED".equals(action)) {
                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                Log.d("SettingBandFragment", "recive uuband bluetooth is disconnected");
            }
        }
    };




    /**
     * Copies the flags loaded in onCreateView into the views; each change can call
     * onCheckedChanged.
     */
    public void initCheckboxState() {

        monday.setChecked(isCheckMonday);
        tuesday.setChecked(isCheckTuesday);
        wednesday.setChecked(isCheckWednesday);
        thursday.setChecked(isCheckThursday);
        friday.setChecked(isCheckFriday);
        saturday.setChecked(isCheckSaturday);
        sunday.setChecked(isCheckSunday);
        mStop_record_audio.setChecked(isStopRecordAudio);
    }

    /**
     * Stores one boolean per day under separate keys, alongside the seven-character string written
     * by the receiver.
     */
    public void saveCheckedBoxState() {
        AppSharedpreference.putBoolean("isSelectMonday", isCheckMonday);
        AppSharedpreference.putBoolean("isSelectTuesday", isCheckTuesday);
        AppSharedpreference.putBoolean("isSelectWednesday", isCheckWednesday);
        AppSharedpreference.putBoolean("isSelectThursday", isCheckThursday);
        AppSharedpreference.putBoolean("isSelectFriday", isCheckFriday);
        AppSharedpreference.putBoolean("isSelectSaturday", isCheckSaturday);
        AppSharedpreference.putBoolean("isSelectSunday", isCheckSunday);
    }

    private void initUI() {
        // Inflated without a parent; onCreateView returns this view to the framework, which
        // attaches it.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_uuband, null, false);

        // 新建一个Presenter对象
        mPresenter = new SettingBandFragmentPresenter(mContext, this);

        loadingMask = mRoot.findViewById(R.id.loadingMaskBandSetting);
        // Returning true consumes every touch, so controls under the visible mask cannot be
        // pressed.
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setting_uuband_back_btn = (LinearLayout) mRoot.findViewById(R.id.setting_uuband_back_btn);

        startRecordingTime = (EditText) mRoot.findViewById(R.id.start_recording_time);
        endRecordingTime = (EditText) mRoot.findViewById(R.id.end_recording_time);

        setting_uuband_save_btn = (TextView) mRoot.findViewById(R.id.setting_uuband_save_btn);

        /**
         * 厂商、软件版本、电量、充电状态定位
         */
        mac_address = (TextView) mRoot.findViewById(R.id.txt_mac_address);
        serial_number = (TextView) mRoot.findViewById(R.id.txt_serial_number);
        backend_versoin = (TextView) mRoot.findViewById(R.id.txt_backend_version);
        uuband_electric = (TextView) mRoot.findViewById(R.id.txt_uuband_electric);
        mUUBandIsCharging = (TextView) mRoot.findViewById(R.id.uuband_is_charging);

        monday = (CheckBox) mRoot.findViewById(R.id.checkbox_monday);
        tuesday = (CheckBox) mRoot.findViewById(R.id.checkbox_tuesday);
        wednesday = (CheckBox) mRoot.findViewById(R.id.checkbox_wednesday);
        thursday = (CheckBox) mRoot.findViewById(R.id.checkbox_thursday);
        friday = (CheckBox) mRoot.findViewById(R.id.checkbox_friday);
        saturday = (CheckBox) mRoot.findViewById(R.id.checkbox_saturday);
        sunday = (CheckBox) mRoot.findViewById(R.id.checkbox_sunday);

        mStop_record_audio = (Switch) mRoot.findViewById(R.id.stop_record_audio);

        setting_uuband_cancel_bind_btn = (Button) mRoot.findViewById(R.id.setting_uuband_cancel_bind_btn);
        setting_uuband_back_btn.setOnClickListener(this);

        startRecordingTime.setOnClickListener(this);
        endRecordingTime.setOnClickListener(this);
        setting_uuband_save_btn.setOnClickListener(this);
        monday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);
        friday.setOnCheckedChangeListener(this);
        saturday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);
        mStop_record_audio.setOnCheckedChangeListener(this);
        setting_uuband_cancel_bind_btn.setOnClickListener(this);

        // The MAC address and serial number are copied into the shared AppConfig fields as well as
        // shown; each falls back to an empty string when not stored.
        AppConfig.Current_UUBand_Mac_ID = AppSharedpreference.getString("uuBandMacId", "");
        mac_address.setText(AppConfig.Current_UUBand_Mac_ID);

        AppConfig.Current_UUBand_SN = AppSharedpreference.getString(AppConfig.SN_NUMBER, "");
        serial_number.setText(AppConfig.Current_UUBand_SN);

        //显示上次录音时间
        mStartRecordAudioTime = AppSharedpreference.getString("startTime", "08:00");
        startRecordingTime.setText(mStartRecordAudioTime);

        mEndRecordAudioTime = AppSharedpreference.getString("endTime", "18:00");
        endRecordingTime.setText(mEndRecordAudioTime);

    }


    @Override
    public Activity getFragmentActivity() {
        // Returns the activity captured in onCreate; null until then.
        return this.mContext;
    }

    @Override
    public void goToMatchActivity() {
        // Starts pairing, finishes the host activity, then broadcasts so the main activity also
        // closes.
        startActivity(new Intent(getActivity(), MatchActivity.class));
        getActivity().finish();
        Intent broadIntent = new Intent("com.quamelin.uuband.ACTION_FINISH_MAIN_ACTIVITY");
        UUBand.getAppContext().sendBroadcast(broadIntent);
    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void setUUbandBattery(String battery) {
        this.uuband_electric.setText(battery);
    }

    @Override
    public void setUUBandBatteryNormalColor() {
        // Used for normal battery levels, while setUUBandBatteryWarmColor switches the text to
        // red.
        this.uuband_electric.setTextColor(uuband_electric.getResources().getColor(R.color.opacity));
    }

    @Override
    public void setUUBandBatteryWarmColor() {
        this.uuband_electric.setTextColor(Color.RED);
    }

    @Override
    public void setBackendVersion(String version) {
        this.backend_versoin.setText(version);
    }

    @Override
    public void showUUBandIsCharging(String message) {
        this.mUUBandIsCharging.setText(message);
        this.mUUBandIsCharging.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUUBandIsNoCharging(String message) {
        // Updates the text but hides the view, so the message is not shown.
        this.mUUBandIsCharging.setText(message);
        this.mUUBandIsCharging.setVisibility(View.GONE);
    }


    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }




    /**
     * Splits the field on ':'; "08:30" gives hour "08" and minute "30". A non-empty text without a
     * colon makes str_Date[1] out of range and throws.
     */
    private void getStartRecordTime() {
        mStartRecordAudioTime = startRecordingTime.getText().toString().trim();
        if(!mStartRecordAudioTime.equals("")){
            String[] str_Date;
            str_Date = mStartRecordAudioTime.split(":");
            mStartHour = str_Date[0];
            mStartMinute = str_Date[1];
        } else {
            mStartHour = "";
            mStartMinute = "";
        }
    }

    /**
     * Same parsing as getStartRecordTime, applied to the end field.
     */
    private void getEndRecordTime() {
        mEndRecordAudioTime = endRecordingTime.getText().toString().trim();
        if(!mEndRecordAudioTime.equals("")){
            String[] str_Date;
            str_Date = mEndRecordAudioTime.split(":");
            mEndHour = str_Date[0];
            mEndMinute = str_Date[1];
        } else {
            mEndHour = "";
            mEndMinute = "";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Day boxes only update the in-memory flags; they are stored when a save is acknowledged.
        // The switch branch either records that stopping was turned off or tries to stop recording
        // now.
        switch (buttonView.getId()) {
            case R.id.checkbox_monday:
                isCheckMonday = isChecked;
                break;
            case R.id.checkbox_tuesday:
                isCheckTuesday = isChecked;
                break;
            case R.id.checkbox_wednesday:
                isCheckWednesday = isChecked;
                break;
            case R.id.checkbox_thursday:
                isCheckThursday = isChecked;
                break;
            case R.id.checkbox_friday:
                isCheckFriday = isChecked;
                break;
            case R.id.checkbox_saturday:
                isCheckSaturday = isChecked;
                break;
            case R.id.checkbox_sunday:
                isCheckSunday = isChecked;
                break;
            case R.id.stop_record_audio:

                // Turning the switch off saves the stop flag as false and sets
                // isCheckStopRecordAudio. That second flag blocks turning it on again until the
                // save button clears it.
                if(!isChecked) {
                    AppSharedpreference.putBoolean("isStopRecordAudio", isChecked);
                    AppSharedpreference.putBoolean("isCheckStopRecordAudio", true);
                } else {

                    if(AppSharedpreference.getBoolean("isCheckStopRecordAudio", false)) {
                        // This setChecked(false) runs the listener again with false, which
                        // rewrites the same two preferences.
                        mStop_record_audio.setChecked(false);
                        UUBand.showToast(R.string.is_not_record_audio);
                    } else {
                        if (!AppSharedpreference.getBoolean("isStopRecordAudio", false)) {

                            Date date = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                            String currHour = dateFormat.format(date);

                            //get the current day of week
                            int j = c.get(Calendar.DAY_OF_WEEK);
                            // 映射到repeatRecordAudio的下标：周日为0，周一为6
                            if(j == 0)
                                j = 0;
                            else
                                j = (8 - j) % 7;
                            boolean isTodayRecord = (repeatRecordAudio.charAt(j)=='0') ? false : true;

                            if (!AppSharedpreference.getBoolean("isStopRecordAudio", false)) {
                                // Plain string comparison works because all three values are
                                // zero-padded "HH:mm". For example, "09:15" lies between "08:00"
                                // and "18:00", so recording is treated as active now.
                                if ((currHour.compareTo(startRecordingTime.getText().toString().trim()) >= 0 &&
                                        currHour.compareTo(endRecordingTime.getText().toString().trim()) <= 0) &&
                                        isTodayRecord) {
                                    // The stop request is sent only when the band should currently
                                    // be recording; the switch state is saved later, by the
                                    // Close_Record_Sport_Data ack.
                                    currentBLECmdType = SettingBandBLECmdType.Close_Record_Audio;
                                    isStopRecordAudio = isChecked;
                                    mPresenter.closeUUBandRecordAudio();
                                } else {
                                    // The listener is detached so this revert does not rerun the
                                    // false branch and set isCheckStopRecordAudio; it is
                                    // reattached right after.
                                    mStop_record_audio.setOnCheckedChangeListener(null);
                                    mStop_record_audio.setChecked(false);
                                    mStop_record_audio.setOnCheckedChangeListener(this);
                                    UUBand.showToast(R.string.is_not_record_audio);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a 24-hour picker seeded with hour and minute. The chosen time is written to editText
     * only when the dialog closes without cancel; for example, 7 and 5 become "07:05".
     */
    public void showTimeDialog(final EditText editText,int hour, int minute) {

        // Reset on each opening so an earlier cancel does not suppress this dialog's result.
        isCancel = false;
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                String hour = hourOfDay < 10 ?"0" + hourOfDay : "" + hourOfDay;
                String minute = minuteOfHour < 10 ?"0" + minuteOfHour: "" + minuteOfHour;
                TimeEditString = hour + ":" + minute;

            }
        }, hour, minute, true);
        timePickerDialog.show();

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isCancel = true;
            }
        });

        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismiss also follows a cancel, so the flag set by onCancel stops the field from
                // being overwritten.
                if (isCancel)
                    return;
                editText.setText(TimeEditString);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_uuband_back_btn:
                UUBand.goBackPage();
                break;
            case R.id.start_recording_time:
                getStartRecordTime();
                // The dialog opens at 12:00 when the field is empty; otherwise at the parsed hour
                // and minute.
                int startHourDefault = 12;
                int startMinuteDefault = 0;
                if(!mStartHour.equals("")) {
                    startHourDefault = Integer.parseInt(mStartHour);
                }
                if(!mStartMinute.equals("")) {
                    startMinuteDefault = Integer.parseInt(mStartMinute);
                }
                showTimeDialog(startRecordingTime, startHourDefault, startMinuteDefault);
                break;
            case R.id.end_recording_time:
                getEndRecordTime();
                int endHourDefault = 12;
                int endMinuteDefault = 0;
                if(!mEndHour.equals("")) {
                    endHourDefault = Integer.parseInt(mEndHour);
                }
                if(!mEndMinute.equals("")) {
                    endMinuteDefault = Integer.parseInt(mEndMinute);
                }
                showTimeDialog(endRecordingTime, endHourDefault, endMinuteDefault);
                break;
            case R.id.setting_uuband_save_btn:
                // Saving a schedule is refused while the persisted stop flag is true; the user
                // must turn the switch off first.
                if(AppSharedpreference.getBoolean("isStopRecordAudio", false)) {
                    UUBand.showToast(R.string.close_stop_record_audio);
                    return;
                }

                // Set before sending so the receiver treats the next ack as the recording-time
                // result and chains the sport-data time.
                currentBLECmdType = SettingBandBLECmdType.Record_Audio_Time;
                AppSharedpreference.putBoolean("isStopRecordAudio", false);
                AppSharedpreference.putBoolean("isCheckStopRecordAudio", false);

                getStartRecordTime();
                getEndRecordTime();

                // Built Sunday first, down to Monday last; for example, Monday to Friday checked
                // gives "0011111". It is persisted only after the ack.
                repeatRecordAudio = (isCheckSunday ? "1" : "0") +
                        (isCheckSaturday ? "1" : "0") +
                        (isCheckFriday ? "1" : "0") +
                        (isCheckThursday ? "1" : "0") +
                        (isCheckWednesday ? "1" : "0") +
                        (isCheckTuesday ? "1" : "0") +
                        (isCheckMonday ? "1" : "0");

                Log.d("repeatRecordAudioInWeek", repeatRecordAudio);


                // 检查填写录音时间是否可用
                if (mPresenter.isSetUUbandRecordTimeAvailable(mStartHour, mStartMinute, mEndHour, mEndMinute)) {
                    // On success the receiver hides the mask and saves the schedule; a failure
                    // comes back as the record-audio-time failure broadcast.
                    mPresenter.SetUUBandRecordTimeThroughBLe(mStartHour, mStartMinute, mEndHour, mEndMinute, repeatRecordAudio);
                } else {
                    UUBand.showToast(R.string.is_set_uuband_audio_record_available);
                }
                break;
            case R.id.setting_uuband_cancel_bind_btn:

                // The mask blocks the screen for the 8000 ms wait and stays up until the success
                // or failure broadcast hides it.
                showLoadingMask();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(8000);
                            // The type is set just before sending, so the ack is handled as
                            // unbinding even if another command changed the type during the wait.
                            // Exceptions in this worker are ignored.
                            currentBLECmdType = SettingBandBLECmdType.Cancel_Bind_UUBand;
                            //设置手机未绑定状态
                            mPresenter.CancelPhoneBindedUUBandThroughBLE();
                        } catch (Exception e) {
                        }
                    }
                }).start();
                break;
        }
    }



}
