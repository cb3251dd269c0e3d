package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.SportDataBean;

import java.util.Comparator;

class MainPresenter$SportDataEndRecordTimeCompartor
  implements Comparator
{
  final MainPresenter presenter;
  
  MainPresenter$SportDataEndRecordTimeCompartor(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  /**
   * Sorts by end record time in ascending order, so the earliest record comes first. Ordering
   * follows that type's compareTo.
   */
  public int compare(Object first, Object second)
  {
    SportDataBean firstBean = (SportDataBean)first;
    SportDataBean secondBean = (SportDataBean)second;
    return firstBean.getEndRecordTime().compareTo(secondBean.getEndRecordTime());
  }
}
