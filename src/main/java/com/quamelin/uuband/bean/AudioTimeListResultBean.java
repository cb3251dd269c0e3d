/*
 * Holds a list of AudioTimeInfoBean. The getter returns the stored list itself, so changes made by
 * a caller show in the bean.
 */
package com.quamelin.uuband.bean;

import java.util.ArrayList;

public class AudioTimeListResultBean {
    ArrayList<AudioTimeInfoBean> timeList;

    public ArrayList<AudioTimeInfoBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(ArrayList<AudioTimeInfoBean> timeList) {
        this.timeList = timeList;
    }
}
