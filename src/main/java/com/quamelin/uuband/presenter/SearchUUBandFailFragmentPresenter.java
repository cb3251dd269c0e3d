/*
 * Keeps the view interface of the failed-search fragment given to its constructor; it defines no
 * behaviour of its own.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.viewInterface.ISearchUUBandFailFragment;

public class SearchUUBandFailFragmentPresenter
{
  private ISearchUUBandFailFragment iSearchUUBandFailFragment;
  
  public SearchUUBandFailFragmentPresenter(ISearchUUBandFailFragment iSearchUUBandFailFragment)
  {
    this.iSearchUUBandFailFragment = iSearchUUBandFailFragment;
  }
}
