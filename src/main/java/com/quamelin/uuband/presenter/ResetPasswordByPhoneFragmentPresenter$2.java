package com.quamelin.uuband.presenter;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class ResetPasswordByPhoneFragmentPresenter$2
  extends UpdatePasswordCallback
{
  final ResetPasswordByPhoneFragmentPresenter presenter;
  
  ResetPasswordByPhoneFragmentPresenter$2(ResetPasswordByPhoneFragmentPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void done(AVException e)
  {
    try
    {
      if (e == null)
      {
        UUBand.showToast(R.string.password_change_successful);
        // Return to the main login page only when the reset succeeds.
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
