/*
 * Stores daily band sport summaries in the LeanCloud "SportData" class and mirrors each upload's
 * outcome into the local sport database. sendSportData builds one record and saves it in the
 * background. Its callback then either flags an existing local row or inserts a new one, with 1
 * meaning the cloud copy exists and 0 meaning it does not. queryAndSendSportData looks up the
 * records for one band and date and only logs how many it found.
 */
package com.quamelin.uuband.util;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.UUBand;

import java.util.List;

public class LeanCloudHelper {

    /**
     * The lookup runs asynchronously, so this returns at once and the result is seen only in the
     * callback log. The activity, sleep, count and time arguments play no part in the query.
     */
    static public void queryAndSendSportData(final String uuBandMacId, final String date, final int activeTime, final int sleepTime, final int activeCount, final int fallDownCount, final String startRecordTime, final String endRecordTime){
        AVQuery<AVObject> query = new AVQuery<>("SportData");

        query.whereEqualTo("uuBandMacId",uuBandMacId);
        query.whereEqualTo("date",date);// 查询 UU手环编号='UU12345566' 并且 时间='20160101' 的数据
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
                    if(avObjects.size()!=0){
                    }
                } else {
                    Log.d("失败", "查询错误: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Pass true when re-uploading a row that already sits in the local database, so only its cloud
     * flag changes. Pass false for fresh data, so a local row is added whichever way the upload
     * ends.
     */
    static public void sendSportData(final Boolean isSyncLocalDB/*是通过本地服务在同步数据？*/, final String uuBandMacId, final String date, final int activeTime, final int sleepTime, final int activeCount, final int fallDownCount, final String startRecordTime, final String endRecordTime){
        AVObject sportData = new AVObject("SportData");// 构建对象
        sportData.put("uuBandMacId",uuBandMacId);// 设置UU手环编号
        sportData.put("date",date);// 设置运动日期
        sportData.put("activeTime_s",activeTime);// 设置此天运动时间
        sportData.put("sleepTime_s",sleepTime);// 设置此天睡眠时间
        sportData.put("activeCount",activeCount);// 设置此天活跃次数
        sportData.put("fallDownCount",fallDownCount);// 设置此天摔倒次数
        sportData.put("startRecordTime",startRecordTime);// 设置连续活跃或睡眠起始时间
        sportData.put("endRecordTime",endRecordTime);// 设置连续活跃或睡眠结束时间
        // The callback runs after this method has returned, so the local database is not yet
        // updated when the caller continues.
        sportData.saveInBackground(new SaveCallback(){
            @Override
            public void done(AVException e) {
                if(e == null){// 保存成功
                    if(isSyncLocalDB){ // 是通过本地服务在同步数据？
                        // The local row is matched by band id, date and start time, so these three
                        // must equal the values it was stored with.
                        UUBand.getSportDBHelper().updateSportDataInCloudProperty(1, uuBandMacId, date, startRecordTime);// 更新本地数据库本条数据在Cloud存在
                    }else{
                        UUBand.getSportDBHelper().addSportData(1,uuBandMacId,date,activeTime,sleepTime,activeCount,fallDownCount,startRecordTime,endRecordTime);
                    }
                    UUBand.DebugLog("SyncUUBandData————同步本条运动数据到Cloud成功");
                }else{// 保存失败
                    if(isSyncLocalDB){ // 是通过本地服务在同步数据？
                        UUBand.getSportDBHelper().updateSportDataInCloudProperty(0, uuBandMacId, date, startRecordTime);// 更新本地数据库本条数据在Cloud不存在
                    }else{
                        // A failed upload still stores the data locally, marked 0, so it is not
                        // lost.
                        UUBand.getSportDBHelper().addSportData(0,uuBandMacId,date,activeTime,sleepTime,activeCount,fallDownCount,startRecordTime,endRecordTime);
                    }
                    UUBand.DebugLog("SyncUUBandData————同步本条运动数据到Cloud失败:" + e.getMessage());
                }
            }
        });
    }
}
