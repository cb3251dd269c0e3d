/*
 * Runs the setup and data-sync exchange with the band as a small state machine driven by
 * broadcasts. onCreate registers a receiver; a background thread then waits before asking the
 * presenter to sync the phone time. Each acknowledgement frame moves currentCmdType forward: phone
 * time first, then, if the band is not yet marked initialised, the default audio and sport-data
 * record times, then the sport-data request. The finish action and one failure action mark the
 * band initialised and open the main activity. The other failures show a retry row that restarts
 * from the time step.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SyncUUBandDataFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISyncUUBandDataFragment;

public class SyncUUBandDataFragment extends Fragment implements ISyncUUBandDataFragment {

    View mRoot = null;
    Activity mContext = null;
    SyncUUBandDataFragmentPresenter mPresenter;
    Button mBtnRetry;
    TextView mTxtSyncDataTip = null;
    View mRetrySyncDataLayout = null;
    private int sendGetSportDataFailedTime = 0;
    /**
     * Current step of the sequence; when an acknowledgement arrives, the receiver reads it to pick
     * the next command.
     */
    SyncUUBandDataBLECmdType currentCmdType = SyncUUBandDataBLECmdType.Sync_Phone_Time_to_UUBand;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.quamelin.uuband.ACTION_FAILED_SYNC_UUBand_TIME")) {
                mTxtSyncDataTip.setText(R.string.sync_phone_time_failed);
                UUBand.showToast(R.string.sync_phone_time_failed);
                mRetrySyncDataLayout.setVisibility(View.VISIBLE);
            } else if (action.equals("com.quamelin.uuband.ACTION_FAILED_SEND_GET_UUBAND_SPORT_DATA")) {

                // Handled like ACTION_SYNC_DATA_FINISH below: the initialised flag is set and the
                // main screen opens, with no retry offered.
                mTxtSyncDataTip.setText(R.string.sync_UUBand_data_finish);
                AppSharedpreference.putBoolean("isInitialedUUBand", true);
                goToMainActivity();

            } else if (action.equals("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME")) {

                mTxtSyncDataTip.setText(R.string.ble_disconnect_setting_failed);
                mRetrySyncDataLayout.setVisibility(View.VISIBLE);
            } else if (action.equals("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME")) {
                mTxtSyncDataTip.setText(R.string.set_sport_data_record_time_failed);
                mRetrySyncDataLayout.setVisibility(View.VISIBLE);
            } else if (action.equals("com.quamelin.uuband.ACTION_SYNC_DATA_FINISH")) {
                mTxtSyncDataTip.setText(R.string.sync_UUBand_data_finish);
                AppSharedpreference.putBoolean("isInitialedUUBand", true);
                goToMainActivity();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
                if (data != null && data.length > 0) {
                    BleCmd.getAckBleCmdId(data);

                    // Only frames whose first two bytes are -85 and 16 advance currentCmdType;
                    // every other frame goes straight to the sport-data decoder.
                    if ((data[0] == -85) && data[1] == 16) {
                        if (currentCmdType == SyncUUBandDataBLECmdType.Sync_Phone_Time_to_UUBand) {
                            mPresenter.setSyncPhoneCurrentTimeResult(true);

                            // A band already marked initialised skips both default-time settings
                            // and goes directly to requesting sport data.
                            if (!AppSharedpreference.getBoolean("isInitialedUUBand", false)) {
                                currentCmdType = SyncUUBandDataBLECmdType.Sync_Default_Record_Audio_Time;
                                mPresenter.SyncDefaultRecordTimeIntoUUBand();
                            } else {
                                // 获取运动数据的请求命令发送
                                UUBand.DebugLog("SyncUUBandData—————————————————————————");
                                UUBand.DebugLog("SyncUUBandData————发送获取运动数据命令.");
                                currentCmdType = SyncUUBandDataBLECmdType.Decode_Returned_Sport_Data;
                                mPresenter.SendGetSportDataRequestThroughUUBand();
                            }
                        } else if (currentCmdType == SyncUUBandDataBLECmdType.Sync_Default_Record_Audio_Time) {
                            // If the flag is already set at this point, no further command is sent
                            // and the step stays here.
                            if (!AppSharedpreference.getBoolean("isInitialedUUBand", false)) {
                                currentCmdType = SyncUUBandDataBLECmdType.Sync_Default_Sport_Data_Time;
                                mPresenter.SyncDefaultSportDataRecordTimeIntoUUBand();
                            }
                        } else if (currentCmdType == SyncUUBandDataBLECmdType.Sync_Default_Sport_Data_Time) {
                            currentCmdType = SyncUUBandDataBLECmdType.Decode_Returned_Sport_Data;
                            mPresenter.SendGetSportDataRequestThroughUUBand();
                        } else if (currentCmdType == SyncUUBandDataBLECmdType.Decode_Returned_Sport_Data) {
                            UUBand.DebugLog("SyncUUBandData————手环有响应，接着会接收到开始同步数据命令");
                            mPresenter.DecodeSportDataFromUUBand(data);
                            mPresenter.setIsSuccessToSendRequestToGetSportDataFromUUBand(true);
                        }
                    } else {
                        UUBand.DebugLog("SyncUUBandData————接收手环响应，解析运动数据...");
                        mPresenter.DecodeSportDataFromUUBand(data);
                    }
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // A disconnect leads to the main screen only after the phone-time step succeeded;
                // an earlier disconnect leaves this screen in place.
                if (mPresenter.getSyncPhoneCurrentTimeResult()) {
                    goToMainActivity();
                }
            }
        }
    };

    private void initUI() {
        // Inflated with the host activity and no parent, so mContext must already be set; onCreate
        // assigns it before calling here.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_sync_uuband_data, null, false);
        mTxtSyncDataTip = (TextView) mRoot.findViewById(R.id.txt_sync_data_tip);
        mRetrySyncDataLayout = mRoot.findViewById(R.id.retry_sync_data_layout);
        mBtnRetry = (Button) mRoot.findViewById(R.id.btn_retry_sync);
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtSyncDataTip.setText(R.string.syncing_uuband_data);
                mRetrySyncDataLayout.setVisibility(View.GONE);
                // Retry always restarts from the time step, whichever step failed.
                currentCmdType = SyncUUBandDataBLECmdType.Sync_Phone_Time_to_UUBand;
                mPresenter.SyncPhoneCurrentTimeIntoUUBand();
            }
        });
        // The shared list is emptied each time the UI is built, so entries from an earlier run do
        // not remain.
        AppConfig.SportDataListInUUBand.clear();

        // The presenter's cloud sync starts only when UUBand reports internet access.
        if (UUBand.getIsHaveInternet()) {
            mPresenter.SyncNoInCloudSportDataToLeanCloud();
        }
    }

    @Override
    public Activity getFramentActivity() {
        return mContext;
    }

    @Override
    public void goToMainActivity() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host removes the sync screen, so back navigation does not return to it.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first because initUI inflates with it and the receiver is registered on it.
        mContext = getActivity();
        mPresenter = new SyncUUBandDataFragmentPresenter(this);
        initUI();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SEND_GET_UUBAND_SPORT_DATA");
        intentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME");
        intentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME");
        intentFilter.addAction("com.quamelin.uuband.ACTION_SYNC_DATA_FINISH");
        intentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_SYNC_UUBand_TIME");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        // Registered on the host activity; onDestroy unregisters it through the same context.
        mContext.registerReceiver(mReceiver, intentFilter);
        // 6秒后把手机当前时间同步到手环
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    // Runs on this worker thread, not the main thread; currentCmdType already
                    // holds Sync_Phone_Time_to_UUBand from its initializer.
                    mPresenter.SyncPhoneCurrentTimeIntoUUBand();
                } catch (Exception e) {
                    UUBand.DebugLog("SyncUUBandData————发送同步手环时间失败：" + e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        // Runs after the receiver is removed, so the presenter is cleaned up once no more
        // broadcasts can reach it.
        mPresenter.destory();
    }

    /**
     * Steps in the order the receiver walks them. Decode_Returned_Sport_Data is the last step and
     * stays in place once reached.
     */
    enum SyncUUBandDataBLECmdType {
        Sync_Phone_Time_to_UUBand, Sync_Default_Record_Audio_Time, Sync_Default_Sport_Data_Time, Decode_Returned_Sport_Data,
    }
}
