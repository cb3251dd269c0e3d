/*
 * Groups stateless helpers for dates, folders, images, input checks, dialogs and waiting.
 * deleteTarget and getPhoneDate work together: clearing a folder stores today's "year-month-day"
 * string under the "audiolimitstart" preference. audioLimitDays parses two such strings as
 * yyyy-MM-dd and compares the days between them with the "audiolimitdays" preference, so a stored
 * start date and getPhoneDate's result can be checked against that limit.
 */
package com.quamelin.uuband.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * 功能描述：通用工具
 */
public class Util {

    /**
     * 获取当前手机当年的当月当日
     */
    public static String getPhoneDate(){
        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR); //获取年份
        // Calendar months are zero-based, hence the +1. Fields are not zero-padded, so month 3 and
        // day 5 end the string with "-3-5".
        int month = cd.get(Calendar.MONTH)+1; //获取月份，注意要加一
        int day = cd.get(Calendar.DATE); //获取日期
        String date = null;
        if(cd!=null){
            date = year + "-"+month + "-"+ day;
        }
        return date;
    }

    /**
     * Children are deleted first because a directory can only be removed once it is empty, and
     * each nested directory recurses. Failed deletes are ignored, and entries that are neither
     * file nor directory are left in place. Only an existing, readable directory is touched;
     * otherwise nothing happens and no date is stored.
     */
    public static void deleteTarget(String targetPath){
        File dir = new File(targetPath);
        if(dir.exists() && dir.isDirectory()){
            if(dir.canRead()){
                String[] files = dir.list();
                if(files!=null&&files.length==0){
                    dir.delete();
                } else if (files!=null&&files.length>0) {
                    for(int i=0;i<files.length;i++){
                        File f = new File(dir.getAbsolutePath()+"/"+files[i]);
                        if (f.isDirectory()) {
                            deleteTarget(f.getAbsolutePath());
                        } else if(f.isFile()){
                            f.delete();
                        }
                    }
                }
                if(dir.exists()){
                    if(dir.delete()){

                    }
                }
                // This is written on every readable directory call, including each recursive one,
                // so after any clean-up the stored value is today's date.
                AppSharedpreference.putString("audiolimitstart", Util.getPhoneDate());
            }
        }
    }

    /**
     * 从输入流解码用户头像
     */
    public static Bitmap getAvatar(final InputStream is) {
        Bitmap resultBitmap = null;

        try {
            resultBitmap = ImageHelper.getDecodeBitmap(is, null);
        } catch (OutOfMemoryError oom) {
            // On out-of-memory the decode is abandoned and null is returned; gc only requests a
            // collection.
            Runtime.getRuntime().gc();
        }

        return resultBitmap;
    }

    /**
     * Returns the names of direct subfolders that start with "UU", sorted by the TreeSet; for
     * example, folders UU02, logs and UU01 give [UU01, UU02]. Returns null rather than an empty
     * set when the path is null, missing or unreadable, so results must be null-checked.
     */
    public static Set<String> getDirNumber(String targetPath) {
        Set<String> resultArray = null;
        Set<String> allDevicesMacId = new TreeSet<String>();
        if (targetPath != null) {
            //	判断SDCard是否存在
            File sdCardRoot = new File(targetPath);
            if(sdCardRoot.exists() && sdCardRoot.canRead()){
                File[] dirs = sdCardRoot.listFiles();
                int number = dirs.length;
                for (int i = 0; i < number; i++) {
                    if (dirs[i].isDirectory() &&dirs[i].getName().startsWith("UU")){
                        allDevicesMacId.add(dirs[i].getName());
                    }
                }
                resultArray = allDevicesMacId;
            }
        }
        return resultArray;
    }

    /**
     * 判断一个字符串是不是一个完整电子邮箱地址
     */
    public static boolean isEmail(String email) {
        String format = "^[a-zA-Z0-9]*([-_][a-zA-Z0-9]+)*@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        return Pattern.compile(format).matcher(email).matches();
    }

    /**
     * 判断一个字符串是不是一个完整电话号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts exactly 11 digits: 13 then any digit, 15 then any digit but 4, or 18 then 0 or
        // 5-9, followed by eight more digits. Spaces or a leading country code make it fail.
        String format = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        return Pattern.compile(format).matcher(phoneNumber).matches();
    }

    /**
     * 将字节数组转换为输入流
     */
    public static InputStream byteTOInputStream(byte[] in) throws Exception{
        // The stream reads straight from the given array, so bytes changed in it later are what
        // the stream returns.
        ByteArrayInputStream is = new ByteArrayInputStream(in);
        return is;
    }

    public static ProgressDialog createProgressDialog(Context context, int stringID, String fieldString)
    {

        // Spinner style with no progress count; Back and the cancel button dismiss it, but a touch
        // outside does not.
        ProgressDialog myDialog = new ProgressDialog(context);
        myDialog.setTitle(R.string.app_name);
        myDialog.setMessage(fieldString);
        myDialog.setIndeterminate(true);//设置进度条是否不统计进度不
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        return myDialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String fieldString) {
        ProgressDialog myDialog = new ProgressDialog(context);
        myDialog.setTitle(R.string.app_name);
        myDialog.setMessage(fieldString);
        myDialog.setIndeterminate(false);
        myDialog.setMax(100);
        // Horizontal bar on a 0-100 scale, so progress should be set as a percentage.
        myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });

        return myDialog;
    }

    public static void delayms(int ms) {
        try {
            // Blocks the calling thread, so using it on the UI thread freezes the screen. An
            // interrupt is printed and swallowed, which ends the wait early.
            Thread.currentThread().sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean audioLimitDays(String start,String now) {
        long audioDays;
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1=myFmt.parse(start);
            Date date2=myFmt.parse(now);
            // Gives whole days between the dates, truncated; for example, a start three days
            // before now gives 3, which meets a limit of 3 but not 4.
            audioDays = (date2.getTime() - date1.getTime())/(24*3600*1000);
            if(audioDays >= AppSharedpreference.getInt("audiolimitdays", AppConfig.Audio_Limit_Initial_Days)){
                return true;
            }
        } catch (ParseException e) {
            // An unparsable date falls through to false, the same result as a limit that has not
            // been reached.
            e.printStackTrace();
        }
        return false;
    }
}
