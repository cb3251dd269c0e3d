/*
 * Shows the welcome layout, waits 3000 ms, then picks the next screen on the main thread through a
 * Handler. On Android below API 18 (JELLY_BEAN_MR2) it only shows an alert and stays on this
 * screen. Otherwise it opens MatchActivity when AVUser has a current user, or LoginActivity on its
 * login/register page. onDestroy cancels the pending step.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.avos.avoscloud.AVUser;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.LoginPresenter;
import com.quamelin.uuband.presenter.WelcomeActivityPresenter;
import com.quamelin.uuband.viewInterface.IWelcomeActivity;

public class WelcomeActivity extends Activity implements IWelcomeActivity {
    private WelcomeActivityPresenter presenter;
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it takes effect ahead of any activity setup.
        UUBand.handleAudioLimit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The presenter receives this activity as its IWelcomeActivity view; nothing else in this
        // class uses it.
        presenter = new WelcomeActivityPresenter(this);
        // Creates a Handler only when none exists, so onCreate never replaces one that still holds
        // the posted runnable.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // onDestroy removes the runnable, so a splash left early opens no other screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 18 no Intent is started and finish is never called, so the user stays
                // on the welcome screen behind the dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(WelcomeActivity.this.getResources().getString(R.string.android_version_limitation));
                    // A null listener means the confirm button only closes the dialog.
                    builder.setPositiveButton(R.string.confirm, null);
                    builder.show();
                } else {
                    if (AVUser.getCurrentUser() != null) { // already signed in, skip login
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, MatchActivity.class);
                        startActivity(intent);
                        // Finishing removes the welcome screen from the back stack, so Back from
                        // the next screen does not return here.
                        finish();
                    } else {
                        Intent intent = new Intent();
                        // The LoginActivity page is passed as the enum constant's name string
                        // under the key "mainPage".
                        intent.putExtra("mainPage", LoginPresenter.PAGE.LOGIN_REGISTER.toString());
                        intent.setClass(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Cancels the delayed navigation before clearing the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending runnable and message on this Handler, including
            // the delayed navigation.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
