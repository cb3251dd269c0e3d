package com.quamelin.uuband.bean;

import java.util.ArrayList;

/**
 * The PC's OneDaySampleData.txt: one wave value per second from the day's first recording on.
 */
public class WaveDataResultBean {
    /**
     * Filled by Gson. Index i holds the value for second i.
     */
    ArrayList<Integer> datas;

    public ArrayList<Integer> getDatas() {
        return datas;
    }
}
