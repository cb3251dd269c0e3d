package com.quamelin.uuband.presenter;

import com.quamelin.uuband.bean.WaveDataResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;

/**
 * Loads one day's wave data from the file at localPath instead of from the network.
 */
class LocalWaveDataLoader
  implements Runnable
{
  final MainPresenter presenter;
  final String localPath;
  
  LocalWaveDataLoader(MainPresenter presenter, String localPath)
  {
    this.presenter = presenter;
    this.localPath = localPath;
  }
  
  public void run()
  {
    // Runs on its own thread, so the file read and the parse stay off the UI thread.
    String json = FileHelper.readFile(this.localPath);
    WaveDataResultBean bean = null;
    try
    {
      bean = new Gson().fromJson(json, WaveDataResultBean.class);
    }
    catch (Exception e)
    {
      // The bean stays null and the load fails below.
    }
    if (bean != null)
    {
      // Set before the index thread starts, because that thread reads it from the presenter.
      this.presenter.mCurrentDateWaveDataResult = bean;
      // Runs on a separate thread so the sport-data query does not wait for the index list.
      new Thread(new LocalHighestWaveIndexTask(this)).start();
      // Sport data is loaded only after the wave data has parsed.
      this.presenter.queryOneDaySportDataFromLocal();
      return;
    }
    // A null read, such as a missing file, or an empty, truncated or malformed copy is reported
    // as a failed load.
    this.presenter.onGetDateWaveDataFailed();
  }
}
