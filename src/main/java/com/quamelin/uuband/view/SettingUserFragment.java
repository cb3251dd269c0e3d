/*
 * Settings screen for the signed-in user, with three rows: go back a page, open the login screen
 * on the password-reset page, or log out. initUI builds the view once in onCreate, and
 * onCreateView returns that same inflated view. Logging out ends the AVUser session, stores the
 * auto-login flag as false, opens the login screen, then finishes the host activity and broadcasts
 * a finish action for the main activity.
 */
package com.quamelin.uuband.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVUser;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.LoginPresenter;

public class SettingUserFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Each row is a LinearLayout used as a button, and all three share this fragment as their
     * click listener.
     */
    private LinearLayout setting_user_btn_back, modify_password, logout;
    /**
     * Shared by startLoginActivity and goToLoginActivity, and each call replaces it with a new
     * intent.
     */
    private Intent intent;

    /**
     * Order matters: the login activity is started while getActivity() still returns the host,
     * because startLoginActivity needs it. Only then does the host finish and the broadcast go
     * out.
     */
    private void goToLoginActivity() {
        startLoginActivity(LoginPresenter.PAGE.LOGIN_REGISTER.toString());
        getActivity().finish();
        intent = new Intent("com.quamelin.uuband.ACTION_FINISH_MAIN_ACTIVITY");
        UUBand.getAppContext().sendBroadcast(intent);
    }

    public void initUI() {
        // Inflated with the application context and no parent, so the view is attached to a
        // container only when onCreateView returns it.
        view = LayoutInflater.from(UUBand.getAppContext()).inflate(R.layout.fragment_setting_user, null, false);
        setting_user_btn_back = (LinearLayout) view.findViewById(R.id.setting_user_back_btn);
        modify_password = (LinearLayout) view.findViewById(R.id.modify_password);
        logout = (LinearLayout) view.findViewById(R.id.logout);
        setting_user_btn_back.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        logout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Ids are matched against the three rows registered in initUI; clicks from any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.setting_user_back_btn:
                UUBand.goBackPage();
                break;

            case R.id.modify_password:
                startLoginActivity(LoginPresenter.PAGE.RESET_PASSWORD.toString());

                break;
            case R.id.logout:
                AVUser.logOut();
                // Stored as false so the auto-login flag no longer holds after this logout.
                AppSharedpreference.putBoolean("isAutoLoginUUband", false);
                goToLoginActivity();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This guard keeps a single inflated view per fragment instance, even if onCreateView runs
        // more than once.
        if (view == null) {
            initUI();
        }
        return view;
    }

    public void startLoginActivity(String pageName) {
        intent = new Intent(getActivity(), LoginActivity.class);
        // The page name travels under the "mainPage" extra as the string form of a
        // LoginPresenter.PAGE constant.
        intent.putExtra("mainPage", pageName);
        startActivity(intent);
    }

}
