package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.SportDataBean;

import java.util.Comparator;

class MainPresenter$SportDataActiveCountCompartor
  implements Comparator
{
  final MainPresenter presenter;
  
  MainPresenter$SportDataActiveCountCompartor(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  // descending by active count
  public int compare(Object first, Object second)
  {
    SportDataBean firstBean = (SportDataBean)first;
    // Sorts by active count in descending order. Counts 2 and 9 give 7, so the bean with 9 comes
    // first.
    return ((SportDataBean)second).getActive_count() - firstBean.getActive_count();
  }
}
