/*
 * Rebuilds the day list from a copy stored at localPath, on whatever thread runs it. The text is
 * parsed with Gson, each day string becomes a Date, the result replaces the presenter's
 * mAllDayList, and its first entry becomes mCurrentAudioDate. The loading mask is hidden on the UI
 * thread only once the outcome is known, together with either the failure toast or the view's
 * initialDayList call.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.quamelin.uuband.bean.AllDayListResultBean;
import com.quamelin.uuband.util.FileHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class LocalAllDayListLoader implements Runnable {

    final MainPresenter presenter;
    final String localPath;

    LocalAllDayListLoader(MainPresenter mainPresenter, String path) {
        presenter = mainPresenter;
        localPath = path;
    }

    public void run() {
        String dayListString = FileHelper.readFile(localPath);
        Gson gson=new Gson();
        AllDayListResultBean resultBean = null;
        try {
            resultBean=gson.fromJson(dayListString, AllDayListResultBean.class);
        } catch (Exception e) {
            // resultBean stays null.
        }
        // An empty, truncated or malformed copy gives no list: the load failed.
        if (resultBean == null || resultBean.getDayList() == null) {
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    presenter.mainActivity.hideLoadingMask();
                    presenter.mainActivity.showGetAllDayListFailedToast();
                }
            });
            return;
        }
        ArrayList<String> list= resultBean.getDayList();
        // The presenter gets the raw strings before conversion.
        presenter.clearAudioDateData(list);
        int size = list.size();
        String dateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        ArrayList<Date> dayList = new ArrayList<>();
        for (int i=0; i<size; i++) {
            String dateStr = list.get(i);
            if (dateStr != null && !dateStr.equals("")) {
                // Removing "UU" leaves a yyyyMMdd day. Entries that fail to parse are logged and
                // dropped; null or empty ones are skipped silently.
                dateStr = dateStr.replace("UU", "");
                try {
                    dayList.add(sdf.parse(dateStr));
                }
                catch (Exception e) {
                    Log.d("AllDayList", "parse string to date error:" + e.getMessage());
                }
            }
        }
        presenter.mAllDayList = dayList;
        // With no parsed day, mCurrentAudioDate keeps its earlier value.
        if (presenter.mAllDayList != null && presenter.mAllDayList.size() > 0) {
            presenter.mCurrentAudioDate = presenter.mAllDayList.get(0);
        }
        // The mask and the list update both go to the UI thread in one posted task.
        presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                presenter.mainActivity.hideLoadingMask();
                presenter.mainActivity.initialDayList(presenter.mAllDayList);
            }
        });
    }
}
