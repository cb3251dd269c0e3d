package com.quamelin.uuband.presenter;

/**
 * Result callback for an audio decode, with one method per outcome.
 */
public abstract interface MainPresenter$DecodeAudioCallBack
{
  public abstract void Failed();
  
  public abstract void Success();
}
