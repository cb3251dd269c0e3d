/*
 * Shows the email validation step, filling its tip with the stored user name and starting a
 * one-second countdown on the revalidation button as soon as the fragment is created. The UI is
 * built in onCreate and reused by onCreateView. The revalidation button hands the request to the
 * presenter. The skip button opens MatchActivity, finishing the host activity, and then tells
 * LoginPresenter to return to its main fragment. The countdown Timer posts each tick to the UI
 * thread, and onDestroy cancels it.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.GetValidationEmailFragmentPresenter;
import com.quamelin.uuband.presenter.LoginPresenter;
import com.quamelin.uuband.viewInterface.IGetValidationEmailFragment;

import java.util.Timer;
import java.util.TimerTask;

public class GetValidationEmailFragment extends Fragment implements IGetValidationEmailFragment {
    View mRoot = null;
    ViewGroup mContainer = null;
    Activity mContext = null;

    private Button NextBtn;

    GetValidationEmailFragmentPresenter mPresenter;

    private TextView mEmailAboveTip;

    Button RevalidationBtn;
    Timer timerPicker;
    int timeCounter = 61;


    private void initUI() {

        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_get_validation_email, null, false);

        mPresenter = new GetValidationEmailFragmentPresenter(this);
        mEmailAboveTip = (TextView) mRoot.findViewById(R.id.email_tip_above);
        String email_tip_above = getResources().getString(R.string.tip_email_above);
        AppSharedpreference.getString("userName", "");
        // The tip's format string is filled with the stored "userName" preference, defaulting to
        // an empty string.
        email_tip_above = String.format(email_tip_above, AppSharedpreference.getString("userName", ""));
        mEmailAboveTip.setText(email_tip_above);
        NextBtn = (Button) mRoot.findViewById(R.id.not_verify_email);
        NextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Navigation comes first; the LoginPresenter call is static and needs no instance,
                // so it still runs after the host activity has been told to finish.
                goToMatchActivity();
                LoginPresenter.goBackMainFragment();
            }
        });

        RevalidationBtn = (Button) mRoot.findViewById(R.id.verify_email);
        RevalidationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.verifyEmail();
            }
        });
    }

    /**
     * After a one-second delay, each second disables the button and shows the remaining count,
     * starting at 60 on the first tick. Once the counter goes negative, the timer is cancelled and
     * the button becomes clickable again with its original label.
     */
    public void Revalidation(){
        timerPicker = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the button, counter and text changes are posted to
                // the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RevalidationBtn.setClickable(false);
                        timeCounter--;
                        RevalidationBtn.setText(timeCounter + "");
                        if (timeCounter < 0) {
                            timerPicker.cancel();
                            timeCounter = 6;
                            RevalidationBtn.setClickable(true);
                            RevalidationBtn.setText(R.string.verify_email);
                        }
                    }
                });
            }
        };
        timerPicker.schedule(task, 1000, 1000);

    }

    @Override
    public void goToMatchActivity() {
        Intent intent = new Intent(getActivity(), MatchActivity.class);
        startActivity(intent);

        getActivity().finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        initUI();
        // The countdown starts together with the fragment, so the button is locked from its first
        // display.
        Revalidation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timerPicker is assigned by the Revalidation call in onCreate, so it is already set by
        // the time the fragment is destroyed.
        timerPicker.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }
}
