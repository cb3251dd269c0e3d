/*
 * Hosts the settings screens. onCreate builds a SettingActivityPresenter around this activity,
 * opens the main settings page, and registers for the ACTION_FINISH_SETTINGACTIVITY broadcast that
 * closes the activity. onDestroy reverses both steps: it unregisters the receiver and then
 * releases the presenter.
 */
package com.quamelin.uuband.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingActivityPresenter;
import com.quamelin.uuband.viewInterface.ISettingActivity;

/**
 * Hosts the settings pages in R.id.body; the firmware update closes it through
 * ACTION_FINISH_SETTINGACTIVITY.
 */
public class SettingActivity extends FragmentActivity implements ISettingActivity {
    private SettingActivityPresenter settingActivityPresenter;

    /**
     * Any broadcast that reaches this receiver finishes the activity; the intent's contents are
     * ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The presenter is created before loadSettingMainFragment, so it exists by the time the
        // first page is entered.
        settingActivityPresenter = new SettingActivityPresenter(SettingActivity.this);
        loadSettingMainFragment();
        registerReceiver(finishReceiver, new IntentFilter("ACTION_FINISH_SETTINGACTIVITY"));
    }

    @Override
    public void loadSettingMainFragment() {
        SettingActivityPresenter.enterSubPage(SettingActivityPresenter.SETTING_PAGE.SETTING_MAIN);
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered in onCreate and must be unregistered here. Otherwise Android
        // reports a leaked receiver when the activity is destroyed.
        unregisterReceiver(finishReceiver);
        settingActivityPresenter.destory();
        super.onDestroy();
    }
}
