package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVUser;
import com.quamelin.uuband.viewInterface.IResetPasswordByPhoneFragment;

/**
 * Password reset by phone: requests an SMS code, then sets a new password with that code.
 */
public class ResetPasswordByPhoneFragmentPresenter
{
  private IResetPasswordByPhoneFragment iResetPasswordByPhoneFragment;
  
  public ResetPasswordByPhoneFragmentPresenter(IResetPasswordByPhoneFragment iResetPasswordByPhoneFragment)
  {
    this.iResetPasswordByPhoneFragment = iResetPasswordByPhoneFragment;
  }
  
  public void getResetPasswordVerifyCode(String phoneNumber)
  {
    // Runs in the background. The result is only shown as a toast.
    AVUser.requestPasswordResetBySmsCodeInBackground(phoneNumber, new ResetPasswordByPhoneFragmentPresenter$1(this));
  }
  
  public void resetPassword(String smsCode, String newPassword)
  {
    // The new password is applied only if the SMS code matches the last code sent.
    AVUser.resetPasswordBySmsCodeInBackground(smsCode, newPassword, new ResetPasswordByPhoneFragmentPresenter$2(this));
  }
}
