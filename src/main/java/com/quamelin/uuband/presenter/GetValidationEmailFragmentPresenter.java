/*
 * Asks AVUser to send a verification email for the stored user name. On success it shows a toast,
 * opens the match activity and calls LoginPresenter.goBackMainFragment; on failure it only shows
 * an error toast.
 */
package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestEmailVerifyCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.IGetValidationEmailFragment;

public class GetValidationEmailFragmentPresenter {
    IGetValidationEmailFragment iGetValidationEmailFragment;
    public  GetValidationEmailFragmentPresenter(IGetValidationEmailFragment iGetValidationEmailFragment) {
        this.iGetValidationEmailFragment = iGetValidationEmailFragment;
    }

    public void verifyEmail() {
        new AVUser();

        // The argument is the value saved under "userName", or an empty string when nothing is
        // stored.
        AVUser.requestEmailVerfiyInBackground( AppSharedpreference.getString("userName", ""), new RequestEmailVerifyCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    UUBand.showToast(R.string.has_send);
                    iGetValidationEmailFragment.goToMatchActivity();
                    LoginPresenter.goBackMainFragment();
                } else {
                    UUBand.showToast(R.string.send_verify_email_failed);
                }
            }
        });
    }
}
