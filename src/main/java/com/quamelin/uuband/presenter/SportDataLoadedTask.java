/*
 * Finishes a successful sport-data load by hiding the main activity's loading mask and redrawing
 * its main view.
 */
package com.quamelin.uuband.presenter;

class SportDataLoadedTask
  implements Runnable
{
  final MainPresenter presenter;
  
  SportDataLoadedTask(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void run()
  {
    this.presenter.mainActivity.hideLoadingMask();
    this.presenter.mainActivity.updateDisplayMainView();
  }
}
