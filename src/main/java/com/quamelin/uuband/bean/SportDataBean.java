/*
 * Holds one activity record for a band on a date: record start and end times as strings, active
 * and sleep time, active count, fall-down count and an isInCloud flag. SportDBHelper builds one
 * bean per row of table_sport. Rows whose isInCloud is 0 are the ones getNoInCloudSportData
 * returns, and updateSportDataInCloudProperty changes that flag afterwards.
 */
package com.quamelin.uuband.bean;

public class SportDataBean {

    /**
     * Stored in the uuBandMacId column. Together with date and startRecordTime, it finds the row
     * whose upload flag gets updated.
     */
    String UUBandId;
    String date;
    /**
     * Kept as text. It is part of the match used when the upload flag is updated, so it must equal
     * the stored value exactly.
     */
    String startRecordTime;
    String endRecordTime;
    int activeTimes;
    int sleepTimes;
    int active_count;
    int fall_down_count;
    /**
     * Stored in an INTEGER column. A value of 0 marks a record that getNoInCloudSportData will
     * select.
     */
    int isInCloud;

    public void setIsInCloud(int isInCloud){

        this.isInCloud = isInCloud;
    }

    public int getIsInCloud(){

        return isInCloud;
    }

    public void setUUBandId(String UUBandId){
        this.UUBandId = UUBandId;
    }

    public String getUUBandId(){
        return this.UUBandId;
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getDate(){
        return this.date;
    }

    public void setStartRecordTime(String startRecordTime){
        this.startRecordTime = startRecordTime;
    }

    public String getStartRecordTime(){
        return this.startRecordTime;
    }

    public void setEndRecordTime(String endRecordTime){
        this.endRecordTime = endRecordTime;
    }

    public String getEndRecordTime(){
        return this.endRecordTime;
    }

    public void setActiveTimes(int activeTimes){

        this.activeTimes = activeTimes;

    }

    public int getActiveTimes(){

        return activeTimes;
    }

    public void setSleepTimes(int sleepTimes){
        this.sleepTimes = sleepTimes;
    }

    public int getSleepTimes(){

       return sleepTimes;
    }

    public void setActive_count(int active_count){
        this.active_count = active_count;
    }

    public int getActive_count(){
        return active_count;
    }

    public void setFall_down_count(int fall_down_count){
        this.fall_down_count = fall_down_count;
    }

    public int getFall_down_count(){
        return fall_down_count;
    }
}
