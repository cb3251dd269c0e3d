package com.quamelin.uuband.presenter;

/**
 * Pairing pages. Names are sent as strings in broadcasts, so renaming one breaks enterSubPage
 * senders.
 */
public enum MatchPresenter$PAGE
{
  SEACHER_UUBAND,  SEACHER_UUBAND_FAILED,  SEACHER_UUBAND_SUCCESS,  BINDING_UUBAND,  BINDED_UUBAND,  SYNC_UUBAND_DATA;
  
  private MatchPresenter$PAGE() {}
}
