/*
 * Builds the login and registration screen, checks that the typed account is a phone number or an
 * email, and hands login or registration to a LoginRegisterFragPresenter. The presenter reports
 * back through the ILoginRegisterFragment callbacks below, which show toasts, open MatchActivity
 * or fill the account field. A broadcast receiver keeps mNetworkType current, so both buttons
 * refuse to start a request when there is no network. The view tree is built in onCreate, before
 * onCreateView, and the receiver registered there is unregistered in onDestroy. A blocking
 * progress dialog is shown before each request and is closed through closeProgressDialog.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.network.NetworkInfo;
import com.quamelin.uuband.presenter.LoginPresenter;
import com.quamelin.uuband.presenter.LoginRegisterFragPresenter;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.viewInterface.ILoginRegisterFragment;

public class LoginRegisterFragment extends Fragment implements ILoginRegisterFragment {
    EditText mEnterPhoneOrEmail;
    EditText mEnterPassword;
    ImageView passwordVisible;
    private TextView mForgetPassword;
    private Button mLogin;
    private Button mRegister;
    private ProgressDialog mProgressDialog;

    View mRoot = null;
    ViewGroup mContainer = null;
    Activity mContext = null;
    LoginRegisterFragPresenter mPresenter;
    /**
     * Starts as NONE, is replaced in onCreate by the service's current type, and is then updated
     * by each network-change broadcast; the click handlers read it on the UI thread.
     */
    NetworkInfo.TYPE mNetworkType = NetworkInfo.TYPE.NONE;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_NETWORK_CHANGE".equals(action)) {
                String status = intent.getStringExtra("status");
                // valueOf needs the "status" extra to be the exact name of a NetworkInfo.TYPE
                // constant; any other text makes it throw instead of falling back to NONE.
                mNetworkType = NetworkInfo.TYPE.valueOf(status);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Seeds the type before the receiver is registered, so the buttons see a real state even
        // if no broadcast ever arrives.
        mNetworkType = UUBand.NetworkService.getNetworkType();

        // initUI runs here, so onCreateView normally just returns the tree built at this point.
        initUI();

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NETWORK_CHANGE");
        // Registered on the activity context, which is why onDestroy unregisters from the same
        // mContext.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the tree only if onCreate did not; otherwise the same mRoot is returned on each
        // call.
        if(mRoot == null){
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    private void initUI() {
        // Inflated with a null parent and attachToRoot false, so the root is not added to any
        // container here; the fragment host attaches the returned view.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_login_register, null, false);
        // The presenter gets this fragment as its view, so its results arrive at the callback
        // methods below.
        mPresenter = new LoginRegisterFragPresenter(this);
        mForgetPassword = (TextView) mRoot.findViewById(R.id.forget_password_textview);
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPresenter.enterSubPage(LoginPresenter.PAGE.RESET_PASSWORD);
            }
        });
        mLogin = (Button) mRoot.findViewById(R.id.login_btn);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so leading or trailing spaces never reach the
                // validators or the presenter.
                String userNameOrPhone = mEnterPhoneOrEmail.getText().toString().trim();
                String password = mEnterPassword.getText().toString().trim();

                if (mNetworkType == NetworkInfo.TYPE.NONE)
                    UUBand.showToast(getResources().getString(R.string.discover_no_network));
                else {
                    // The dialog is shown before the account check, so the rejection branch has to
                    // close it again.
                    showProgressDialog(getResources().getString(R.string.logining), getResources().getString(R.string.waitting));
                    // Login accepts either form through one call: a phone number or an email both
                    // go to userLogin, while text such as "abc" is turned away with a toast.
                    if (Util.isPhoneNumber(userNameOrPhone) || Util.isEmail(userNameOrPhone)) {
                        mPresenter.userLogin(userNameOrPhone, password);
                    } else {
                        closeProgressDialog();
                        UUBand.showToast(getResources().getString(R.string.please_input_phoneNumber_or_Email));
                    }
                }
            }
        });

        mRegister = (Button) mRoot.findViewById(R.id.register_btn);
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the worker runnable and the UI-thread runnables nested in it
                // can capture them.
                final String userName = mEnterPhoneOrEmail.getText().toString().trim();
                final String password = mEnterPassword.getText().toString().trim();
                if (mNetworkType == NetworkInfo.TYPE.NONE)
                    UUBand.showToast(getResources().getString(R.string.discover_no_network));
                else {
                    showProgressDialog(getResources().getString(R.string.registering), getResources().getString(R.string.waitting));
                    // The phone/email classification runs on a worker thread, and every outcome,
                    // the rejection included, is posted back with runOnUiThread because the
                    // presenter calls, dialog and toasts touch the UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Phone is tested before email, so the email path only runs for input
                            // that is not a phone number.
                            if (Util.isPhoneNumber(userName)) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPresenter.registerUserByPhone(userName, password);
                                    }
                                });
                            } else if (Util.isEmail(userName)) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPresenter.registerUserByEmail(userName, password);
                                    }
                                });
                            } else {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closes the dialog shown before the thread started, since
                                        // no presenter request follows.
                                        closeProgressDialog();
                                        UUBand.showToast(getResources().getString(R.string.please_input_phoneNumber_or_Email));
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });

        mEnterPhoneOrEmail = (EditText) mRoot.findViewById(R.id.enter_phone_or_email);
        mEnterPassword = (EditText) mRoot.findViewById(R.id.enter_password);
        // The account field is looked up just above, so it is already assigned when the presenter
        // is asked to fill in the user name.
        mPresenter.setUserName();

        passwordVisible = (ImageView) mRoot.findViewById(R.id.password_visible);
        passwordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact masked type (text plus password variation) counts as hidden. For
                // example, a click on a masked field makes it plain TYPE_CLASS_TEXT with the
                // password_visible icon, and the next click masks it again with
                // password_invisible.
                if (mEnterPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordVisible.setImageResource(R.drawable.password_visible);
                } else {
                    passwordVisible.setImageResource(R.drawable.password_invisible);
                    mEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    @Override
    public void goToMatchActivity() {
        // The host activity is finished after MatchActivity starts, so Back does not return to
        // this screen.
        startActivity(new Intent(getActivity(), MatchActivity.class));
        getActivity().finish();
    }

    @Override
    public void loginFailedShowToast() {
        // getResources() on a Fragment requires it to be attached to an activity; each toast
        // callback resolves its text this way.
        UUBand.showToast(getResources().getString(R.string.login_failed));
    }

    @Override
    public void userNameAndPasswordNotMatchShowToast() {
        UUBand.showToast(getResources().getString(R.string.username_password_isnot_match));
    }

    @Override
    public void loginSuccessfulshowToast() {
        UUBand.showToast(getResources().getString(R.string.login_success));
    }

    @Override
    public void registerSuccessShowToast() {
        UUBand.showToast(getResources().getString(R.string.register_success));
    }

    @Override
    public void registerFailedShowToast() {
        UUBand.showToast(getResources().getString(R.string.register_failed));
    }

    @Override
    public void setUserName() {
        // Fills the account field from the saved "userName" preference, or leaves it empty when
        // none is stored.
        mEnterPhoneOrEmail.setText(AppSharedpreference.getString("userName", ""));
    }

    @Override
    public void registerInvalidPassword() {
        UUBand.showToast(getResources().getString(R.string.register_invalid_password));
    }

    @Override
    public void registerInsufficientBalance() {
        UUBand.showToast(getResources().getString(R.string.infficient_balance));
    }

    @Override
    public void registerSendSMSTooFrequently() {
        UUBand.showToast(getResources().getString(R.string.send_sms_frequently));
    }

    @Override
    public void userHaveRegister() {
        UUBand.showToast(getResources().getString(R.string.the_user_name_have_been_registered));
    }

    @Override
    public void showProgressDialog(String title, String message) {
        // Indeterminate and not cancelable, so Back cannot dismiss it; each call replaces
        // mProgressDialog, and closeProgressDialog reaches only the latest one.
        mProgressDialog = ProgressDialog.show(mContext, title, message, true, false);
    }

    @Override
    public void closeProgressDialog() {
        // Dismisses the dialog from the most recent showProgressDialog call.
        mProgressDialog.dismiss();
    }
}
