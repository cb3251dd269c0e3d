package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVUser;
import com.quamelin.uuband.viewInterface.IResetPasswordFragment;

/**
 * Starts a password reset by email link or by SMS code, and reports the result to the reset
 * fragment.
 */
public class ResetPasswordPresenter
{
  IResetPasswordFragment mResetPasswordFrag;
  
  public ResetPasswordPresenter(IResetPasswordFragment mResetPasswordFrag)
  {
    this.mResetPasswordFrag = mResetPasswordFrag;
  }
  
  public void resetPasswordByEmail(String email)
  {
    // On success the reset is finished through the emailed link, and this screen goes back.
    AVUser.requestPasswordResetInBackground(email, new ResetPasswordPresenter$2(this));
  }
  
  public void resetPasswordByPhone(String phoneNumber)
  {
    // On success the user moves to the phone reset page to enter the code.
    AVUser.requestPasswordResetBySmsCodeInBackground(phoneNumber, new ResetPasswordPresenter$1(this));
  }
  
  public void setUserName()
  {
    this.mResetPasswordFrag.setUserName();
  }
}
