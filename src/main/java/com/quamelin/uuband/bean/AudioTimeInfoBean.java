/*
 * Plain holder that pairs a creation Date with an int time length, set and read through getters
 * and setters.
 */
package com.quamelin.uuband.bean;

import java.util.Date;

public class AudioTimeInfoBean {
    Date createTime;
    int timeLength;

    public Date getCreateTime() {
        return createTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
}
