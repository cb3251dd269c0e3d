/*
 * Finishes a failed sport-data load: it hides the main activity's loading mask, shows a failure
 * toast, then refreshes the main view.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class SportDataFailedToastTask
  implements Runnable
{
  final MainPresenter presenter;
  
  SportDataFailedToastTask(MainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void run()
  {
    this.presenter.mainActivity.hideLoadingMask();
    UUBand.showToast(R.string.get_sport_data_failed);
    this.presenter.mainActivity.updateDisplayMainView();
  }
}
