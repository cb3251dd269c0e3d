/*
 * Starts password resets by SMS on the AVUser cloud account service. getResetPasswordVerifyCode
 * asks for a code to be sent to the phone, and resetPassword then submits that code with the new
 * password. The results come back through the nested callbacks, which only show toasts and, after
 * a successful reset, return the login flow to its main page.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.IResetPasswordByPhoneFragment;

public class ResetPasswordByPhoneFragmentPresenter
{
  private IResetPasswordByPhoneFragment iResetPasswordByPhoneFragment;
  
  public ResetPasswordByPhoneFragmentPresenter(IResetPasswordByPhoneFragment iResetPasswordByPhoneFragment)
  {
    this.iResetPasswordByPhoneFragment = iResetPasswordByPhoneFragment;
  }
  
  public void getResetPasswordVerifyCode(String phoneNumber)
  {
    // The outcome is reported only by a toast from RequestCodeCallback; nothing is returned to the
    // view.
    AVUser.requestPasswordResetBySmsCodeInBackground(phoneNumber, new RequestCodeCallback(this));
  }
  
  public void resetPassword(String smsCode, String newPassword)
  {
    AVUser.resetPasswordBySmsCodeInBackground(smsCode, newPassword, new ResetPasswordCallback(this));
  }
  
  static class RequestCodeCallback
    extends RequestMobileCodeCallback
  {
    final ResetPasswordByPhoneFragmentPresenter presenter;
  
    RequestCodeCallback(ResetPasswordByPhoneFragmentPresenter presenter)
    {
      this.presenter = presenter;
    }
  
    /**
     * A null exception means the code request succeeded.
     */
    public void done(AVException e)
    {
      if (e == null)
      {
        UUBand.showToast(R.string.has_send_the_password_verify_code);
        return;
      }
      UUBand.showToast(R.string.send_the_password_verify_code_failed);
    }
  }
  
  static class ResetPasswordCallback
    extends UpdatePasswordCallback
  {
    final ResetPasswordByPhoneFragmentPresenter presenter;
  
    ResetPasswordCallback(ResetPasswordByPhoneFragmentPresenter presenter)
    {
      this.presenter = presenter;
    }
  
    public void done(AVException e)
    {
      // Exceptions thrown while showing the toast or navigating are logged rather than passed back
      // to the SDK's callback thread.
      try
      {
        if (e == null)
        {
          UUBand.showToast(R.string.password_change_successful);
          LoginPresenter.goBackMainFragment();
        }
        else
        {
          UUBand.showToast(R.string.password_change_failed);
        }
      }
      catch (Exception ex)
      {
        Log.d("resetPassword", "密码更改失败:" + ex.getMessage());
      }
    }
  }
}
