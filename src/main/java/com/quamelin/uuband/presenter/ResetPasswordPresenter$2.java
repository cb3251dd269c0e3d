package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class ResetPasswordPresenter$2
  extends RequestPasswordResetCallback
{
  final ResetPasswordPresenter presenter;
  
  ResetPasswordPresenter$2(ResetPasswordPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void done(AVException e)
  {
    if (e == null)
    {
      // On success the user is told an email was sent, and the app returns to the previous page.
      UUBand.showToast(R.string.has_send_an_email);
      this.presenter.mResetPasswordFrag.hideLoadingMask();
      UUBand.goBackPage();
      return;
    }
    this.presenter.mResetPasswordFrag.hideLoadingMask();
    switch (e.getCode())
    {
    // Code 205 is shown as the email not being registered. Other codes show the server message.
    case 205:
      UUBand.showToast(R.string.the_email_is_not_register);
      break;
    default:
      UUBand.showToast(e.getMessage());
      break;
    }
  }
}
