package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.bean.WaveDataResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for one day's wave data download. It saves the body to localPath, parses the
 * JSON and hands the result to the presenter.
 */
class WaveDataCallback
  implements Callback<ResponseBody>
{
  final MainPresenter presenter;
  final String localPath;
  
  WaveDataCallback(MainPresenter presenter, String localPath)
  {
    this.presenter = presenter;
    this.localPath = localPath;
  }
  
  /**
   * Network and conversion failures are reported the same way as a non-2xx reply or an unreadable
   * body.
   */
  public void onFailure(Call<ResponseBody> call, Throwable throwable)
  {
    this.presenter.onGetDateWaveDataFailed();
  }
  
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
  {
    // Non-2xx replies skip saving entirely, so nothing is written to localPath.
    if (response.isSuccessful()) {
      try
      {
        InputStream stream = response.body().byteStream();
        response.body().contentLength();
        // writeDataToStorage stores the stream at localPath and returns the same text, which is
        // parsed below; it returns null when the body could not be saved, and a null or empty
        // text parses to a null bean.
        String json = FileHelper.writeDataToStorage(stream, this.localPath, new WaveDataProgressCallback(this));
        WaveDataResultBean bean = new Gson().fromJson(json, WaveDataResultBean.class);
        if (bean != null)
        {
          // The bean is stored before the index task starts and before the local query, so both
          // can read this day's result.
          this.presenter.mCurrentDateWaveDataResult = bean;
          // The highest-wave index list is built on its own thread, so the local sport-data query
          // below starts without waiting for it.
          new Thread(new HighestWaveIndexTask(this)).start();
          this.presenter.queryOneDaySportDataFromLocal();
        }
        else
        {
          this.presenter.onGetDateWaveDataFailed();
        }
      }
      catch (Exception e)
      {
        // Any exception while saving or parsing is reported the same way as a failed request.
        Log.d("MainPresenter", "Get Audio Failed:" + e.getMessage());
        // Each failure path ends in a single onGetDateWaveDataFailed call, so the presenter gets
        // at most one report per response.
        this.presenter.onGetDateWaveDataFailed();
      }
    } else {
      this.presenter.onGetDateWaveDataFailed();
    }
  }
}
