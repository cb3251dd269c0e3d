package com.quamelin.uuband.presenter;

import com.avos.avoscloud.AVObject;

import java.util.Comparator;

class MainPresenter$TimeFlagCompartor
  implements Comparator
{
  final MainPresenter presenter;
  
  MainPresenter$TimeFlagCompartor(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public int compare(Object first, Object second)
  {
    AVObject firstObject = (AVObject)first;
    AVObject secondObject = (AVObject)second;
    // Compares "flagTime" as strings, character by character. These sort in time order only when
    // all values share one fixed-width format.
    return firstObject.getString("flagTime").compareTo(secondObject.getString("flagTime"));
  }
}
