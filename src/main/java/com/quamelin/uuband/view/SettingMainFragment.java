/*
 * Settings home page. onCreate listens for BLE data broadcasts, asks the band for its firmware
 * version when connected, and fetches the newest firmware name from the update server. Each answer
 * is stored in AppConfig, and each one refreshes the upgrade tip through showFirmwareTip. Every
 * row in ROWS routes to onClick, which opens a sub page through SettingActivityPresenter, opens
 * the help link, or, for firmware update, confirms with a dialog and sends the update command. The
 * band's reply to that command returns through the same receiver to the presenter. The
 * ISettingMainFragment callbacks at the end let the presenter show or hide the mask and open
 * FirmwareUpdateActivity.
 */
package com.quamelin.uuband.view;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.model.FirmwareUpdateModel;
import com.quamelin.uuband.presenter.SettingActivityPresenter;
import com.quamelin.uuband.presenter.SettingActivityPresenter.SETTING_PAGE;
import com.quamelin.uuband.presenter.SettingMainPresenter;
import com.quamelin.uuband.viewInterface.ISettingMainFragment;
import com.quamelin.uuband.viewInterface.ProgressListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The settings home page: one row per settings page, Back, the help link, and the firmware update: the band's
 * version (read over BLE) against the firmware server's newest, the tip when they differ, the band into update mode.
 */
public class SettingMainFragment extends Fragment implements View.OnClickListener, ISettingMainFragment {
    private Context mContext;
    private SettingMainPresenter mPresenter;
    private View mRoot;
    private View loadingMask;

    /**
     * Every clickable view on the page. onCreateView makes this fragment the listener of each, so
     * a new row needs its id here and a case in onClick.
     */
    private static final int[] ROWS = {R.id.setting_main_btn_back, R.id.layout_setting_band, R.id.layout_setting_user,
            R.id.layout_setting_kid, R.id.layout_setting_flag, R.id.layout_setting_storage, R.id.layout_setting_get_audio,
            R.id.layout_setting_audio_collection, R.id.layout_setting_highest_liveness_point_count,
            R.id.layout_setting_voice_highest_point_count, R.id.layout_setting_fall_down_test, R.id.layout_setting_firmware_update, R.id.layout_setting_help};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mPresenter = new SettingMainPresenter(this);
        // Registered in onCreate, before the view exists, so an answer can arrive while mRoot is
        // still null; showFirmwareTip allows for that.
        mContext.registerReceiver(mGattUpdateReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
        // 2: 蓝牙已连接
        if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            // The version comes back later as a broadcast handled by mGattUpdateReceiver, not as a
            // return value.
            UUBand.getBluetoothService().readFirmwareVersion();
        }
        // the newest firmware's name on the server (the file is that name + ".bin")
        UUBand.getmFirmwareUpdateRetrofit(new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
            }
        }).create(FirmwareUpdateModel.class).getFirmwareVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is trimmed, so a trailing newline from the server does not make
                        // the two versions look different.
                        AppConfig.FirwareOnlineVersion = response.body().string().trim();
                        // This may run before the view exists. In that case showFirmwareTip does
                        // nothing and onCreateView applies the tip later.
                        showFirmwareTip();
                    }
                } catch (IOException e) {
                    UUBand.DebugLog("FirmwareUpdate————读取服务器固件版本失败:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                UUBand.DebugLog("FirmwareUpdate————读取服务器固件版本失败:" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver lives as long as the fragment
        // rather than its view.
        mContext.unregisterReceiver(mGattUpdateReceiver);
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra, or with an empty array, is ignored.
            byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
            if (data != null && data.length > 0) {
                // Every non-empty packet goes to BleCmd.getAckBleCmdId first, whatever kind it
                // turns out to be.
                BleCmd.getAckBleCmdId(data);
                // Packets are told apart by shape. Exactly 3 bytes is a firmware version reply.
                // Otherwise, a packet starting with 0x01 and at least 7 bytes long is the reply to
                // the update command. Anything else is dropped here.
                if (data.length == 3) {
                    // 固件版本
                    mPresenter.getBackendVersion(data);
                    showFirmwareTip();
                } else if (data[0] == 0x01 && data.length >= 7) {
                    // 响应：跳入空中升级OTA模式
                    mPresenter.decodeBleFirmwareUpdateCmd(data);
                }
            }
        }
    };

    /** A newer firmware: the band's version and the server's are both known and differ. */
    private boolean isNewFirmware() {
        // Compares plain strings, so any difference counts whichever side is higher. For example,
        // local "A1" against online "A1" gives false, and against "A2" gives true. Only the
        // server's value was trimmed.
        return !AppConfig.FirmwareLocalVersion.equals("") && AppConfig.FirwareOnlineVersion != null
                && !AppConfig.FirwareOnlineVersion.equals(AppConfig.FirmwareLocalVersion);
    }

    private void showFirmwareTip() {
        // Called from the receiver and from the network callback, either of which may run before
        // onCreateView; with no view, the tip is left to onCreateView.
        if (mRoot != null) {
            mRoot.findViewById(R.id.iv_firmWareUpgrade_tip).setVisibility(isNewFirmware() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_setting_main, container, false);
        for (int id : ROWS) {
            mRoot.findViewById(id).setOnClickListener(this);
        }
        // This mask swallows touches while the band is being put into update mode.
        loadingMask = mRoot.findViewById(R.id.loadingUpdateFirmware);
        // 屏蔽屏幕的触摸事件 加载中...
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Applies any versions that arrived before the view was built.
        showFirmwareTip();
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_main_btn_back:
                UUBand.goBackPage();
                break;
            case R.id.layout_setting_band:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_BAND);
                break;
            case R.id.layout_setting_user:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_USER);
                break;
            case R.id.layout_setting_kid:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_KID);
                break;
            case R.id.layout_setting_flag:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_FLAG);
                break;
            case R.id.layout_setting_storage:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_STORAGE);
                break;
            case R.id.layout_setting_get_audio:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_GET_AUDIO);
                break;
            case R.id.layout_setting_audio_collection:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_AUDIO_COLLECTION);
                break;
            case R.id.layout_setting_highest_liveness_point_count:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_HIGHEST_ACTIVE_POINT);
                break;
            case R.id.layout_setting_voice_highest_point_count:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_HIGHEST_RECORD_POINT);
                break;
            case R.id.layout_setting_fall_down_test:
                SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_OPEN_FALL_DOWN_TEST);
                break;
            case R.id.layout_setting_firmware_update:
                // Three checks in order: a connected band, then a differing firmware, then the
                // confirmation dialog. Only confirming sends the command.
                if (UUBand.getBluetoothService().getBleConnectionState() != BluetoothProfile.STATE_CONNECTED) {
                    UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                } else if (!isNewFirmware()) {
                    UUBand.showToast(R.string.no_new_firmware_to_update);
                } else {
                    UpdateFirmwareDialog.create(mContext, new UpdateFirmwareDialog.Callback() {
                        @Override
                        public void onConfirmed() {
                            // The mask goes up first so no other row can be tapped while the
                            // band's reply is awaited.
                            showLoadingMask();
                            UUBand.getBluetoothService().writeCommand(BleCmd.updateFirmWare());
                        }
                    }).show();
                }
                break;
            case R.id.layout_setting_help:
                // Opens the help page in whichever app handles the link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.HELP_URL)));
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void goToFirmwareFragmentActivity() {
        startActivity(new Intent(getActivity(), FirmwareUpdateActivity.class));
    }
}
