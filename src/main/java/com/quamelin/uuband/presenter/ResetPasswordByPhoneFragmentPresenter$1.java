package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class ResetPasswordByPhoneFragmentPresenter$1
  extends RequestMobileCodeCallback
{
  final ResetPasswordByPhoneFragmentPresenter presenter;
  
  ResetPasswordByPhoneFragmentPresenter$1(ResetPasswordByPhoneFragmentPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  /**
   * A null exception means the code was sent. Any other result shows the generic failure toast.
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
