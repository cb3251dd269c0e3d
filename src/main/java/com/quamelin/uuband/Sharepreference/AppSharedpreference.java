/*
 * Keeps app settings in one private SharedPreferences file through static helpers. init must run
 * before any put or get, because every method uses the static fields and they stay null until
 * then. Each put writes through one shared editor and commits at once.
 */
package com.quamelin.uuband.Sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedpreference {
    public static final String PREF_NAME = "setting";

    /**
     * Both handles are static, so the whole process shares one preferences file and one editor.
     */
    public static SharedPreferences mSharedpreference;
    public static SharedPreferences.Editor mEditer;
    /**
     * Guards init so that only the first call opens the file. Later calls, even with another
     * Context, leave the first handles in place.
     */
    public static boolean isInit = false;


    public static void init(Context context) {
        if (!isInit) {
            mSharedpreference = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            mEditer = mSharedpreference.edit();
            isInit = true;
        }
    }


    /**保存String*/
    public static void putString(String key,String value){
        mEditer.putString(key,value);
        // commit writes to disk synchronously before it returns, and its boolean success result is
        // not used. The other put methods follow the same pattern.
        mEditer.commit();
    }


    /**读取String*/
    public static String getString(String key, String defValue){
        return mSharedpreference.getString(key, defValue);
    }


    /**保存Boolean*/
    public static void putBoolean(String key,boolean value){
        mEditer.putBoolean(key, value);
        mEditer.commit();
    }


    /**读取boolean*/
    public static boolean getBoolean(String key, boolean defValue){
        return mSharedpreference.getBoolean(key, defValue);
    }


    /**保存int*/
    public static void putInt(String key,int value){
        mEditer.putInt(key, value);
        mEditer.commit();
    }


    /**读取int*/
    public static int getInt(String key,int defValue){
        return mSharedpreference.getInt(key, defValue);
    }


    /**保存Long*/
    public static void putLong(String key, long value) {
        mEditer.putLong(key, value);
        mEditer.commit();
    }


    /**读取Long*/
    public static Long getLong(String key, Long defValue) {
        // defValue is unboxed to long for the call, so it must not be null.
        return mSharedpreference.getLong(key, defValue);
    }



}
