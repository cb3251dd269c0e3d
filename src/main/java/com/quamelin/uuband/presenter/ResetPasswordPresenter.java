/*
 * Starts password resets by email or by phone through AVUser and turns each server reply into a
 * toast and a page change. The loading mask the fragment shows is hidden in every callback path,
 * on success and on failure.
 */
package com.quamelin.uuband.presenter;

import android.os.Bundle;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.IResetPasswordFragment;

public class ResetPasswordPresenter
{
  IResetPasswordFragment mResetPasswordFrag;
  
  public ResetPasswordPresenter(IResetPasswordFragment mResetPasswordFrag)
  {
    this.mResetPasswordFrag = mResetPasswordFrag;
  }
  
  public void resetPasswordByEmail(String email)
  {
    AVUser.requestPasswordResetInBackground(email, new EmailResetCallback(this));
  }
  
  public void resetPasswordByPhone(String phoneNumber)
  {
    // On success the flow moves to the phone reset page, where the received code is entered.
    AVUser.requestPasswordResetBySmsCodeInBackground(phoneNumber, new PhoneResetCodeCallback(this));
  }
  
  public void setUserName()
  {
    this.mResetPasswordFrag.setUserName();
  }
  
  static class PhoneResetCodeCallback
    extends RequestMobileCodeCallback
  {
    final ResetPasswordPresenter presenter;
  
    PhoneResetCodeCallback(ResetPasswordPresenter presenter)
    {
      this.presenter = presenter;
    }
  
    public void done(AVException e)
    {
      if (e == null)
      {
        UUBand.showToast(R.string.request_reset_password_successful);
        LoginPresenter.enterSubPage(LoginPresenter.PAGE.RESET_PASSWORD_BY_PHONE);
        this.presenter.mResetPasswordFrag.hideLoadingMask();
        return;
      }
      // Hidden before the error branches so that each early return leaves the mask down.
      this.presenter.mResetPasswordFrag.hideLoadingMask();
      // Code 215 is handled as an unverified phone: the user is sent to the verify-code page with
      // "forget" in the bundle, which marks a password reset rather than a registration.
      if (e.getCode() == 215)
      {
        Bundle bundle = new Bundle();
        bundle.putString("isRegisterOrForget", "forget");
        LoginPresenter.enterSubPage(LoginPresenter.PAGE.GET_PHONE_VERIFY_CODE, bundle);
        UUBand.showToast(R.string.please_verify_the_phone_first);
        return;
      }
      // Code 601 is reported as sending SMS too often; no navigation happens, so the user stays on
      // this page.
      if (e.getCode() == 601)
      {
        UUBand.showToast(R.string.can_not_send_sms_too_frequently);
        return;
      }
      UUBand.showToast("重置失败" + e.getMessage());
    }
  }
  
  static class EmailResetCallback
    extends RequestPasswordResetCallback
  {
    final ResetPasswordPresenter presenter;
  
    EmailResetCallback(ResetPasswordPresenter presenter)
    {
      this.presenter = presenter;
    }
  
    /**
     * On success the mask is hidden and the page closes after the email notice. On failure the
     * user stays on the page, and code 205 is shown as an unregistered email.
     */
    public void done(AVException e)
    {
      if (e == null)
      {
        UUBand.showToast(R.string.has_send_an_email);
        this.presenter.mResetPasswordFrag.hideLoadingMask();
        UUBand.goBackPage();
        return;
      }
      this.presenter.mResetPasswordFrag.hideLoadingMask();
      switch (e.getCode())
      {
      case 205:
        UUBand.showToast(R.string.the_email_is_not_register);
        break;
      default:
        UUBand.showToast(e.getMessage());
        break;
      }
    }
  }
}
