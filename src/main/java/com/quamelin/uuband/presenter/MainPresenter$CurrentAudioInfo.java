package com.quamelin.uuband.presenter;

import java.util.Date;

/**
 * Date and millisecond positions of the current audio. Long fields are 0 and the date is null
 * until they are set.
 */
public class MainPresenter$CurrentAudioInfo
{
  public Date currentAudioDate;
  public long currentAudioDateEndPlayMSec;
  public long currentAudioDateStartMSec;
  public long currentAudioDateStartPlayMSec;
  final MainPresenter presenter;
  
  public MainPresenter$CurrentAudioInfo(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
}
