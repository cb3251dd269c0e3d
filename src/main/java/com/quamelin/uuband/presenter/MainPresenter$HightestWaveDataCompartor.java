package com.quamelin.uuband.presenter;

import java.util.Comparator;

class MainPresenter$HightestWaveDataCompartor
  implements Comparator
{
  final MainPresenter presenter;
  
  MainPresenter$HightestWaveDataCompartor(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  // descending order
  public int compare(Object first, Object second)
  {
    int firstValue = ((Integer)first).intValue();
    // Sorts in descending order. compare(3, 7) returns 4, so 7 is placed before 3.
    return ((Integer)second).intValue() - firstValue;
  }
}
