/*
 * Asks AVUser to send a phone verification code and later checks the code the user typed,
 * reporting each result as a toast. The two calls are independent and asynchronous; only a
 * successful verification moves on, to the page chosen by the caller's flag.
 */
package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.IGetPhoneVerifyCodeFragment;

public class GetPhoneVerifyCodeFragmentPresenter {
    IGetPhoneVerifyCodeFragment iGetPhoneVerifyCodeFragment;
    public GetPhoneVerifyCodeFragmentPresenter(IGetPhoneVerifyCodeFragment iGetPhoneVerifyCode){
        this.iGetPhoneVerifyCodeFragment = iGetPhoneVerifyCode;
    }
    public void getPhoneVerifyCode() {
        // The code is requested for the value stored under "userName", or for an empty string if
        // nothing is saved.
        AVUser.requestMobilePhoneVerifyInBackground(  AppSharedpreference.getString("userName", ""), new RequestMobileCodeCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            UUBand.showToast(R.string.has_send_the_verify_code);
                        } else {
                            UUBand.showToast(R.string.get_the_verify_code_failed);
                        }
                    }
                }
        );
    }


    /**
     * isForgetOrRegister must not be null, since equals is called on it inside the callback;
     * "forget" goes back one page, "register" opens the match activity and returns to the main
     * fragment, and any other value changes no page.
     */
    public void verifyMobilePhone(String verifyCode, final String isForgetOrRegister) {
        AVUser.verifyMobilePhoneInBackground(verifyCode, new AVMobilePhoneVerifyCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    UUBand.showToast(R.string.verify_successful);
                    if(isForgetOrRegister.equals("forget")) {
                        UUBand.goBackPage();
                    } else if(isForgetOrRegister.equals("register")) {
                        iGetPhoneVerifyCodeFragment.goToMatchActivity();
                        LoginPresenter.goBackMainFragment();
                    }

                } else {
                    UUBand.showToast(R.string.verify_failed);
                }
            }
        });

    }
}
