package com.quamelin.uuband.presenter;

/**
 * Builds the highest-wave index list from the data the outer task has just stored on the
 * presenter.
 */
class MainPresenter$7$1
  implements Runnable
{
  final MainPresenter$7 task;
  
  MainPresenter$7$1(MainPresenter$7 task)
  {
    this.task = task;
  }
  
  public void run()
  {
    this.task.presenter.setHighestWaveDataIndexList(this.task.presenter.mCurrentDateWaveDataResult.getDatas());
  }
}
