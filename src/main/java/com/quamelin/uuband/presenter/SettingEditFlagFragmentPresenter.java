/*
 * Validates a time and description for a time flag, then saves them as a TimeFlag record linked to
 * the current user in the AVOS cloud. The view is driven through ISettingEditFlagFragment:
 * validation errors go to showErrorMsg, and a loading mask is shown before the network and login
 * checks and hidden on every outcome. On success the page closes and a count-update broadcast is
 * sent, while failures only produce toasts and a log line.
 */
package com.quamelin.uuband.presenter;

import android.content.Intent;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISettingEditFlagFragment;

/**
 * Function:时间Flag编辑页面逻辑控制类
 *
 */
public class SettingEditFlagFragmentPresenter {
    ISettingEditFlagFragment settingEditFlagFragment;


    public SettingEditFlagFragmentPresenter(ISettingEditFlagFragment settingEditFlagFragment) {
        this.settingEditFlagFragment = settingEditFlagFragment;
    }

    //保存Flag数据到AVCloud
    public void saveFlagSet(String flagTime,String flagDescription) {
        String flag = flagTime+" "+flagDescription;
        // The time is checked first, so when both fields are empty only the time error is shown.
        if (flagTime == null || flagTime.equals("")) {
            settingEditFlagFragment.showErrorMsg(R.string.flag_time_error_msg);
            return;
        }

        if (flagDescription.equals("")) {
            settingEditFlagFragment.showErrorMsg(R.string.flag_description_error_msg);
            return;
        }
        // Every branch after this point calls hideLoadingMask, either directly or in the save
        // callback.
        settingEditFlagFragment.showLoadingMask();
        if(UUBand.getIsHaveInternet()){
            AVUser userTmp = AVUser.getCurrentUser();
            if(null != userTmp ){
                AVObject timeFlag = new AVObject("TimeFlag");
                // The record is tied to its owner by the user's objectId, the same field the list
                // presenter filters on.
                timeFlag.put("userId", userTmp.getObjectId());
                timeFlag.put("flagTime", flagTime);
                timeFlag.put("flagDescription", flagDescription);
                timeFlag.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        settingEditFlagFragment.hideLoadingMask();
                        if (e == null) {
                            UUBand.showToast(R.string.save_time_flag_success);
                            UUBand.goBackPage();
                            //发送广播
                            Intent intent = new Intent("com.quamelin.uuband.ACTION_UPDATE_TIME_FLAG_COUNT");
                            // The delete path in the list presenter sends this same action, so one
                            // receiver can track the count across saves and deletes.
                            UUBand.getAppContext().sendBroadcast(intent);

                            Log.d("SaveTimeFlag", "TimeFlag保存到Cloud成功");
                        } else {
                            UUBand.showToast(R.string.save_time_flag_failed);
                            // Code 124 adds a network-disconnected toast after the general failure
                            // toast, so the user sees two messages.
                            if(e.getCode() == 124){
                                UUBand.showToast(R.string.system_toast_network_disconnected);
                            }
                            Log.d("SaveTimeFlag", "TimeFlag保存到Cloud失败:" + e.getMessage());
                        }
                    }
                });
            }else{
                Log.d("SaveTimeFlag","用户为空");
                settingEditFlagFragment.hideLoadingMask();
                UUBand.showToast(R.string.no_user_login);
            }
        }else{
            settingEditFlagFragment.hideLoadingMask();
            UUBand.showToast(R.string.discover_no_network);
        }

    }

}
