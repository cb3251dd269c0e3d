package com.quamelin.uuband.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingActivityPresenter;
import com.quamelin.uuband.presenter.SettingActivityPresenter.SETTING_PAGE;
import com.quamelin.uuband.viewInterface.ISettingMainFragment;

/**
 * The settings home page: one row per settings page, Back and the help link.
 */
public class SettingMainFragment extends Fragment implements View.OnClickListener, ISettingMainFragment {
    private View mRoot;
    private View loadingMask;

    private static final int[] ROWS = {R.id.setting_main_btn_back, R.id.layout_setting_band, R.id.layout_setting_user,
            R.id.layout_setting_kid, R.id.layout_setting_flag, R.id.layout_setting_storage, R.id.layout_setting_get_audio,
            R.id.layout_setting_audio_collection, R.id.layout_setting_highest_liveness_point_count,
            R.id.layout_setting_voice_highest_point_count, R.id.layout_setting_fall_down_test, R.id.layout_setting_help};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_setting_main, container, false);
        for (int id : ROWS) {
            mRoot.findViewById(id).setOnClickListener(this);
        }
        loadingMask = mRoot.findViewById(R.id.loadingUpdateFirmware);
        // 屏蔽屏幕的触摸事件 加载中...
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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
            case R.id.layout_setting_help:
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
