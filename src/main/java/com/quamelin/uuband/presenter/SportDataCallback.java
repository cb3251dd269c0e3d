/*
 * Receives the cloud query result for one date's sport data. Records are converted to beans,
 * sorted and stored on the presenter, then used to derive fall-down, activity and active/sleep
 * time values; the view then hides its mask and redraws on the UI thread. On error the stored
 * lists are cleared and a failure toast is shown before the same redraw.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SportDataCallback extends FindCallback<AVObject> {

    final MainPresenter presenter;
    final String currentDateString;
    final String uuBandMacId;

    SportDataCallback(MainPresenter mainPresenter, String date, String id) {
        presenter = mainPresenter;
        currentDateString = date;
        uuBandMacId = id;
    }

    public void done(List<AVObject> avObjects, AVException e) {
        if (e == null) {
            // The two logs record the match count and the date and id this callback was built
            // with.
            Log.d("MainPresenter", "查询运动数据到" + avObjects.size() + " 条符合条件的数据.");
            Log.d("MainPresenter", "日期:" + currentDateString + " UUBandId:" + uuBandMacId);
            ArrayList resultList =
                presenter.convertLeanCloudSportDataToSportDataBean(avObjects);
            // Sorting comes before storing and deriving, so each later step sees the records in
            // the same order as mCurrentDateSportDataList.
            Collections.sort(resultList, new MainPresenter.SportDataEndRecordTimeCompartor(presenter));
            presenter.mCurrentDateSportDataList = resultList;
            presenter.setFallDownSportDataIndexList(resultList);
            presenter.set7ActivestCountSportDataIndexList(resultList);
            presenter.getKidActiveTimeAndSleepTime(resultList);
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    presenter.mainActivity.hideLoadingMask();
                    presenter.mainActivity.updateDisplayMainView();
                }
            });
        } else {
            Log.d("MainPresenter", "查询运动数据错误: " + e.getMessage());
            // All three lists are cleared, so the redraw shows nothing left from an earlier query.
            presenter.mCurrentDateSportDataList = null;
            presenter.mFallDownSportDataIndexList = null;
            presenter.mActivestCountSportDataIndexList = null;
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    presenter.mainActivity.hideLoadingMask();
                    UUBand.showToast(R.string.get_sport_data_failed);
                    presenter.mainActivity.updateDisplayMainView();
                }
            });
        }
    }
}
