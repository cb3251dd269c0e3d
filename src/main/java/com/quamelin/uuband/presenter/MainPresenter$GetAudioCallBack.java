package com.quamelin.uuband.presenter;

/**
 * Result callback for an audio fetch, with one method per outcome.
 */
public abstract interface MainPresenter$GetAudioCallBack
{
  public abstract void Failed();
  
  public abstract void Success();
}
