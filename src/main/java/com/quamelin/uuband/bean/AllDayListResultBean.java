package com.quamelin.uuband.bean;

import java.util.ArrayList;

/**
 * The PC's AllDayList.txt: the days that have recordings, each "UU" + yyyyMMdd, newest first.
 */
public class AllDayListResultBean {
    /**
     * Filled by Gson. It stays null when the JSON lacks the field.
     */
    ArrayList<String> dayList;

    public ArrayList<String> getDayList() {
        return dayList;
    }
}
