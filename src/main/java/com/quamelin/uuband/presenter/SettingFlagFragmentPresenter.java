/*
 * Loads and deletes the current user's TimeFlag records in the AVOS cloud and reports the results
 * to the list view through ISettingFlagFragment. updateTimeFlagList fetches every record whose
 * userId matches the logged-in user, sorts them by flagTime with the inner comparator and passes
 * the list to refreshFlagList. deleteTimeFlag looks up a record by objectId, deletes the matches,
 * then removes the item from the view and broadcasts the same count-update action that the edit
 * presenter sends. Both methods show the loading mask first and hide it on each path through their
 * callbacks.
 */
package com.quamelin.uuband.presenter;

import android.content.Intent;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISettingFlagFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Function:时间FLag显示页面逻辑控制类
 *
 */
public class SettingFlagFragmentPresenter {
    ISettingFlagFragment settingFlagFragment;


    public SettingFlagFragmentPresenter(ISettingFlagFragment settingFlagFragment) {
        this.settingFlagFragment = settingFlagFragment;
    }

    //删除时间Flag
    public void deleteTimeFlag(final AVObject object){
        settingFlagFragment.showLoadingMask();
        // The query is final because the find callback reuses it: deleteAllInBackground removes
        // whatever matches this objectId filter rather than deleting the passed object directly.
        final AVQuery<AVObject> query = new AVQuery<>("TimeFlag");
        query.whereEqualTo("objectId", object.getObjectId());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    Log.d("查询TimeFlag成功", "查询到" + avObjects.size() + " 条符合条件的数据");
                    // An empty result hides the mask but leaves the list item in place and sends
                    // no broadcast.
                    if (avObjects.size() != 0) {
                        query.deleteAllInBackground(new DeleteCallback() {
                            @Override
                            public void done(AVException e1) {
                                settingFlagFragment.hideLoadingMask();
                                if(null == e1){
                                    //发送广播
                                    Intent intent = new Intent("com.quamelin.uuband.ACTION_UPDATE_TIME_FLAG_COUNT");
                                    UUBand.getAppContext().sendBroadcast(intent);

                                    // The view item is removed only after the cloud delete
                                    // succeeds, so a failed delete leaves the list unchanged.
                                    settingFlagFragment.deleteFlagListItem(object);
                                    Log.d("删除TimeFlag", "成功");
                                }else{
                                    UUBand.showToast(R.string.delete_time_flag_failed);
                                    if(e1.getCode() == 124){
                                        UUBand.showToast(R.string.system_toast_network_disconnected);
                                    }
                                    Log.d("删除TimeFlag", "失败");
                                }
                            }
                        });
                    } else {
                        settingFlagFragment.hideLoadingMask();
                    }
                } else {
                    settingFlagFragment.hideLoadingMask();
                    if(e.getCode() == 124){
                        UUBand.showToast(R.string.system_toast_network_disconnected);
                    }
                    Log.d("查询TimeFlag失败", "查询错误: " + e.getMessage());
                }
            }
        });
    }

    //更新列表信息
    public void updateTimeFlagList() {
        settingFlagFragment.showLoadingMask();
        AVUser userTemp = AVUser.getCurrentUser();
        if(null != userTemp){
            AVQuery<AVObject> query = new AVQuery<AVObject>("TimeFlag");
            query.whereEqualTo("userId", userTemp.getObjectId());
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    // The mask is hidden before the result is examined, so it comes down on both
                    // success and failure.
                    settingFlagFragment.hideLoadingMask();
                    if (null == e) {
                        Log.d("查询TimeFlag成功", "查询到" + list.size() + " 条符合条件的数据");
                        Collections.sort(list, new TimeFlagCompartor(SettingFlagFragmentPresenter.this));
                        settingFlagFragment.refreshFlagList(list);
                    } else {
                        Log.d("查询TimeFlag失败", "查询错误: " + e.getMessage());
                        // Error code 101 is only logged and shows no toast; 124 gets the network
                        // toast and any other code gets the generic list-failure toast.
                        if(e.getCode() != 101){
                            if(e.getCode() == 124){
                                UUBand.showToast(R.string.system_toast_network_disconnected);
                            }else{
                                UUBand.showToast(R.string.get_time_flag_list_failed);
                            }
                        }
                    }
                }
            });
        }else{
            settingFlagFragment.hideLoadingMask();
            UUBand.showToast(R.string.no_user_login);
        }
    }

    /**
     * Sorts with plain String.compareTo on flagTime, so the order is lexicographic: "09:30" comes
     * before "10:00", but "9:30" sorts after "10:00" because '9' is greater than '1'.
     */
    class TimeFlagCompartor implements Comparator {

        final SettingFlagFragmentPresenter presenter;

        TimeFlagCompartor(SettingFlagFragmentPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public int compare(Object object, Object t1) {
            AVObject object1 = (AVObject) object;
            AVObject object2 = (AVObject) t1;
            String timeFlag1 = object1.getString("flagTime");
            String timeFlag2 = object2.getString("flagTime");
            return  timeFlag1.compareTo(timeFlag2);
        }
    }

}
