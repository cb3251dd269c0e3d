/*
 * Shows the phone verification-code step for either registration or password recovery, chosen by
 * the "isRegisterOrForget" argument. onCreate builds the view once through initUI, so onCreateView
 * only returns it. In "forget" mode the fragment asks the presenter for a code at once and starts
 * a one-second Timer countdown that locks the request button; "register" mode hides that button
 * instead. The finish button sends the trimmed code and the mode to the presenter, and
 * goToMatchActivity, part of the view interface, replaces the host activity with MatchActivity.
 * The Timer is cancelled in onDestroy so its ticks stop touching the view.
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
import android.widget.EditText;
import android.widget.TextView;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.GetPhoneVerifyCodeFragmentPresenter;
import com.quamelin.uuband.viewInterface.IGetPhoneVerifyCodeFragment;

import java.util.Timer;
import java.util.TimerTask;

public class GetPhoneVerifyCodeFragment extends Fragment implements IGetPhoneVerifyCodeFragment {
    View mRoot = null;
    ViewGroup mContainer = null;
    Activity mContext = null;

    GetPhoneVerifyCodeFragmentPresenter mPresenter;

    Button getPhoneVerifyCodeBtn;
    String isRegisterOrForget = null;

    private TextView mPhoneTipAbove;
    private Button mFinishBtn;

    Timer timer = null;
    /**
     * Counter for the resend countdown. Each tick decrements before it displays, so the first tick
     * shows 60, and 61 is restored when the countdown ends.
     */
    int timeCounter = 61;
    EditText minputPhoneVerifyCode;

    private void initUI() {

        // Inflated without a parent so that onCreateView can later return the same root, whatever
        // container it is given.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_get_phone_verify_code, null, false);

        mPresenter = new GetPhoneVerifyCodeFragmentPresenter(this);
        mPhoneTipAbove = (TextView) mRoot.findViewById(R.id.tip_phone_above);

        // The tip's format string is filled with the stored "userName" preference, or with an
        // empty string if none is saved.
        String phone_tip_above = String.format(getResources().getString(R.string.tip_phone_above), AppSharedpreference.getString("userName", ""));
        mPhoneTipAbove.setText(phone_tip_above);

        Bundle bundle = getArguments(); // get parameter object
        if (bundle != null) {
            isRegisterOrForget = getArguments().getString("isRegisterOrForget");
        }

        getPhoneVerifyCodeBtn = (Button) mRoot.findViewById(R.id.get_phone_verify_code);
        getPhoneVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPhoneVerifyCode();
            }
        });

        mFinishBtn = (Button) mRoot.findViewById(R.id.get_phone_verify_code_finish);
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input field is assigned at the end of initUI, after this listener is set,
                // but it is read only at click time, when it is already bound.
                String message = minputPhoneVerifyCode.getText().toString().trim();
                // Blank input only shows a toast; a mode other than "register" or "forget",
                // including a missing argument, makes the click do nothing.
                if (isRegisterOrForget != null && isRegisterOrForget.equals("register")) {
                    if (!message.equals("")) {
                        mPresenter.verifyMobilePhone(message,"register");
                    } else {
                        UUBand.showToast(R.string.please_input_the_veridy_code);
                    }
                } else if (isRegisterOrForget != null && isRegisterOrForget.equals("forget")) {
                    getPhoneVerifyCodeBtn.setVisibility(View.VISIBLE);
                    if (!message.equals("")) {
                        mPresenter.verifyMobilePhone(message,"forget");
                    } else {
                        UUBand.showToast(R.string.please_input_the_veridy_code);
                    }
                }
            }
        });
        minputPhoneVerifyCode = (EditText) mRoot.findViewById(R.id.input_verify_code);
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
        // initUI must run first, because it reads the mode from the arguments and creates the
        // button and presenter used here.
        if (isRegisterOrForget != null && isRegisterOrForget.equals("register")) {
                if (getPhoneVerifyCodeBtn.getVisibility() != View.GONE) {
                    getPhoneVerifyCodeBtn.setVisibility(View.GONE);
                }
        } else if (isRegisterOrForget != null && isRegisterOrForget.equals("forget")) {
                mPresenter.getPhoneVerifyCode();
                timeCounter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }


    /**
     * Ticks start after one second and repeat every second on the Timer thread, and each tick
     * posts its work to the UI thread because views may only be changed there. Starting from 61,
     * the label runs from 60 down to 0. On the next tick the counter reaches -1, the timer is
     * cancelled, the counter is reset, and the button's label and clickability are restored, about
     * 62 seconds after the start.
     */
    public void timeCounter() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPhoneVerifyCodeBtn.setClickable(false);
                        timeCounter--;
                        getPhoneVerifyCodeBtn.setText(timeCounter + "");
                        if (timeCounter < 0) {
                            timer.cancel();
                            timeCounter = 61;
                            getPhoneVerifyCodeBtn.setClickable(true);
                            getPhoneVerifyCodeBtn.setText(R.string.get_phone_verify_code);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer stays null until timeCounter has run, as in "register" mode, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }


}
