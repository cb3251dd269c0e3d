/*
 * Fetches the current user's TimeFlag records, publishes them in the shared
 * AppConfig.Time_Flag_List, and has the view refresh its time flag count on the UI thread. The
 * refresh follows every outcome: records found, none found, a query error, or no logged-in user.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.quamelin.uuband.AppConfig;

import java.util.Collections;
import java.util.List;

class TimeFlagQueryTask implements Runnable {

    final MainPresenter presenter;

    TimeFlagQueryTask(MainPresenter mainPresenter) {
        presenter = mainPresenter;
    }
    public void run() {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            AVQuery<AVObject> avQuery = new AVQuery<>("TimeFlag");
            avQuery.whereEqualTo("userId", currentUser.getObjectId());
            // findInBackground returns at once, so the list is set later in done, not before run()
            // returns.
            avQuery.findInBackground(new FindCallback<AVObject>() {
                public void done(List<AVObject> avObjects, AVException avException) {
                    if (avException == null) {
                        Log.d("查询TimeFlag成功", "查询到" + avObjects.size() + " 条符合条件的数据");
                        // No records, a query error and no user all leave the list null rather
                        // than empty, so readers must treat null as no flags.
                        if (avObjects.size() != 0) {
                            // The list is sorted before it is published.
                            Collections.sort(avObjects, new MainPresenter.TimeFlagCompartor(presenter));
                            AppConfig.Time_Flag_List = avObjects;
                        } else {
                            AppConfig.Time_Flag_List = null;
                        }
                    } else {
                        Log.d("查询TimeFlag失败", "查询错误: " + avException.getMessage());
                        AppConfig.Time_Flag_List = null;
                    }
                    presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            presenter.mainActivity.refrshTimeFlagCount();
                        }
                    });
                }
            });
        } else {
            AppConfig.Time_Flag_List = null;
            presenter.mainActivity.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    presenter.mainActivity.refrshTimeFlagCount();
                }
            });
        }
    }
}
