/*
 * Runs on its own thread after a local wave data load and passes the loaded result's data list to
 * the presenter.
 */
package com.quamelin.uuband.presenter;

class LocalHighestWaveIndexTask
  implements Runnable
{
  final LocalWaveDataLoader task;
  
  LocalHighestWaveIndexTask(LocalWaveDataLoader task)
  {
    this.task = task;
  }
  
  public void run()
  {
    this.task.presenter.setHighestWaveDataIndexList(this.task.presenter.mCurrentDateWaveDataResult.getDatas());
  }
}
