/*
 * Handles the server reply for the list of days. The body and localPath go to FileHelper, the
 * returned text is parsed with Gson, and each day string is turned into a Date on a new thread.
 * The parsed dates replace the presenter's mAllDayList, the first one becomes mCurrentAudioDate,
 * and the view receives the list on the UI thread. Every failure ends the same way, whether it is
 * a transport error, a non-2xx status, a thrown exception or a missing list: the loading mask is
 * hidden and the failure toast is shown.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.bean.AllDayListResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AllDayListCallback implements Callback<ResponseBody> {

    final MainPresenter presenter;
    final String localPath;

    AllDayListCallback(MainPresenter mainPresenter, String path) {
        presenter = mainPresenter;
        localPath = path;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure gets the same two view calls as every other failure path below.
        presenter.mainActivity.hideLoadingMask();
        presenter.mainActivity.showGetAllDayListFailedToast();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                InputStream uuBandIndexInputStream = response.body().byteStream();
                response.body().contentLength();
                // The progress callback is left empty, so byte counts are ignored; the returned
                // string is the JSON parsed next.
                String allDayListString = FileHelper.writeDataToStorage(uuBandIndexInputStream, localPath,
                    new FileHelper.Callback() {
                        @Override
                        public void onBytesRead(long readBytes) {
                        }
                    });
                Gson gson =new Gson();
                // Parsed before the null check; a null or empty string gives a null result, so the
                // thread below only runs when the text, the result and its day list all exist.
                final AllDayListResultBean allDayListResult=gson.fromJson(allDayListString,AllDayListResultBean.class);

                if (allDayListString != null && allDayListResult != null && allDayListResult.getDayList() != null) {
                    presenter.mainActivity.hideLoadingMask();
                    // Date conversion runs on a new thread, and only the final view update is
                    // posted back to the UI thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String>  list= allDayListResult.getDayList();
                            // The presenter gets the raw string list before any conversion.
                            presenter.clearAudioDateData(list);
                            int size = list.size();
                            String dateFormat = "yyyyMMdd";
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                            ArrayList<Date> dayList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                String dateStr = list.get(i);
                                if (dateStr != null && !dateStr.equals("")) {
                                    // Each entry is a day in yyyyMMdd form once its "UU" marker is
                                    // removed. An entry that fails to parse is logged and dropped,
                                    // so dayList can be shorter than list. Null or empty entries
                                    // are skipped without a log.
                                    dateStr = dateStr.replace("UU", "");
                                    try {
                                        dayList.add(sdf.parse(dateStr));
                                    } catch (Exception e) {
                                        Log.d("AllDayList", "parse string to date error:" + e.getMessage());
                                    }
                                }
                            }
                            // The whole list is replaced, and the first parsed day becomes the
                            // current date; if none parsed, mCurrentAudioDate keeps its earlier
                            // value.
                            presenter.mAllDayList = dayList;
                            if (presenter.mAllDayList != null && presenter.mAllDayList.size() > 0) {
                                presenter.mCurrentAudioDate = presenter.mAllDayList.get(0);
                            }
                            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    presenter.mainActivity.initialDayList(presenter.mAllDayList);
                                }
                            });
                        }
                    });
                    thread.start();
                } else {
                    presenter.mainActivity.hideLoadingMask();
                    presenter.mainActivity.showGetAllDayListFailedToast();
                }
            } catch (Exception e) {
                // Reached for a null body, a failing FileHelper call, or a Gson syntax error
                // thrown by fromJson.
                Log.d("MainPresenter", "Get All Day List Failed.");
                presenter.mainActivity.hideLoadingMask();
                presenter.mainActivity.showGetAllDayListFailedToast();
            }
        } else {
            presenter.mainActivity.hideLoadingMask();
            presenter.mainActivity.showGetAllDayListFailedToast();
        }
    }
}
