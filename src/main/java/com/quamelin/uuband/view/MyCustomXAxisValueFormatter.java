/*
 * Turns chart X labels that hold whole seconds into clock times by adding them to a start time;
 * with no start time the label passes through unchanged.
 */
package com.quamelin.uuband.view;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCustomXAxisValueFormatter implements XAxisValueFormatter {
    List<String> listDate = new ArrayList<String>();
    private Date mStartTime = null;

    public MyCustomXAxisValueFormatter(Date StartTime)
    {
        mStartTime = StartTime;
    }
    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler)
    {
        String formatTime = original;
        if(mStartTime != null)
        {
            // The label is read as a seconds offset; for example, start 10:00:00 and label "90"
            // give the start plus 90000 ms, formatted as 10:01:30.
            int time = Integer.parseInt(original);
            // HH is the 24-hour clock, and formatting uses the default time zone.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
            try {
                long startMilliSeconds = mStartTime.getTime();
                long milliseconds = startMilliSeconds + time*1000;
                Date currentDate = new Date(milliseconds);
                formatTime = df.format(currentDate);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building the time yields a null label.
                formatTime = null;
            }
        }

        return formatTime;
    }
}
