package com.quamelin.uuband.presenter;

import android.os.Bundle;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class ResetPasswordPresenter$1
  extends RequestMobileCodeCallback
{
  final ResetPasswordPresenter presenter;
  
  ResetPasswordPresenter$1(ResetPasswordPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void done(AVException e)
  {
    if (e == null)
    {
      // On success the user moves to the phone reset page. The mask is hidden on every path.
      UUBand.showToast(R.string.request_reset_password_successful);
      LoginPresenter.enterSubPage(LoginPresenter.PAGE.RESET_PASSWORD_BY_PHONE);
      this.presenter.mResetPasswordFrag.hideLoadingMask();
      return;
    }
    this.presenter.mResetPasswordFrag.hideLoadingMask();
    // As the toast says, code 215 means the phone is not verified yet, so the user is sent to
    // verification with the "forget" flag.
    if (e.getCode() == 215)
    {
      Bundle bundle = new Bundle();
      bundle.putString("isRegisterOrForget", "forget");
      LoginPresenter.enterSubPage(LoginPresenter.PAGE.GET_PHONE_VERIFY_CODE, bundle);
      UUBand.showToast(R.string.please_verify_the_phone_first);
      return;
    }
    // Code 601 is shown as SMS requests being sent too often.
    if (e.getCode() == 601)
    {
      UUBand.showToast(R.string.can_not_send_sms_too_frequently);
      return;
    }
    // Any other code shows the server message after a fixed prefix.
    UUBand.showToast("重置失败" + e.getMessage());
  }
}
