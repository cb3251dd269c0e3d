/*
 * Local SQLite store Sport.db holding three tables: activity records per band and date, one
 * profile per band MAC id, and pairs of audio name and id. createTable and dropTable handle all
 * three together, so a version change through the base class wipes them all. Writes go through
 * addSportData (insert), addUserInfo (update or insert, decided by isExists) and addAudioUrlId
 * (insert). Reads query a table and map each row into a bean or string. The isInCloud column
 * tracks upload state: rows with 0 are listed by getNoInCloudSportData and later flagged by
 * updateSportDataInCloudProperty, matched on band id, date and start time.
 */
package com.quamelin.uuband.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.bean.SportDataBean;

import java.util.ArrayList;
import java.util.List;

public class SportDBHelper extends BaseDBHelper {

    private static final String DATABASE_NAME = "Sport.db";
    /**
     * Changing this number makes the base class drop and recreate all three tables on the next
     * open, erasing stored records, profiles and audio ids.
     */
    private static final int DATABASE_VERSION = 3;

    public static final String TABLE_NAME_SPORT = "table_sport";
    public static final String FIELD_ID = "_id";
    /**
     * Column names are shared by the create statements and every query and write. Renaming one
     * only reaches existing databases after a version change rebuilds the tables.
     */
    public static final String Is_In_CLOUD = "isInCloud";
    public static final String UUBANDMACID = "uuBandMacId";
    public static final String DATE = "date";
    public static final String START_RECORD_TIME = "startRecordTime";
    public static final String END_RECORD_TIME = "endRecordTime";
    public static final String ACTIVE_TIME = "activetime";
    public static final String SLEEP_TIME = "sleeptime";
    public static final String ACTIVE_COUNT = "activecount";
    public static final String FALL_DOWN_COUNT = "falldowncount";

    /**
     * Profile table columns, all stored as TEXT.
     */
    public static final String TABLE_NAME_USER_INFO = "table_userinfo";
    public static final String AVATAR_PATH_KEY = "avatarpathkey";
    public static final String NICK_NAME_KEY = "nicknamekey";
    public static final String HEIGHT_KEY = "heightkey";
    public static final String WEIGHT_KEY = "weightkey";
    public static final String AGE_KEY = "agekey";
    public static final String GENDER_KEY = "genderkey";

    /**
     * Table of audio name and id pairs, looked up by name in getAudioUrlId.
     */
    public static final String TABLE_AUDIO_URL_ID = "table_audiourlid";
    public static final String AUDIO_URL_ID_NAME="audiourlidname";
    public static final String AUDIO_URL_ID="audiourlid";


    /**
     * No unique constraint on band, date or start time, so each addSportData call adds a new row,
     * even for a record already stored.
     */
    public static final String SQL_CREATE_SPORT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SPORT + " ("
            + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Is_In_CLOUD + " INTEGER, "
            + UUBANDMACID + " TEXT, "
            + DATE + " TEXT, "
            + ACTIVE_TIME + " INTEGER, "
            + SLEEP_TIME + " INTEGER, "
            + ACTIVE_COUNT + " INTEGER, "
            + FALL_DOWN_COUNT + " INTEGER, "
            + START_RECORD_TIME + " TEXT, "
            + END_RECORD_TIME + " TEXT" + ");";


    /**
     * uuBandMacId has no UNIQUE constraint here. addUserInfo keeps one row per id by checking with
     * isExists before it writes.
     */
    public static final String SQL_CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_INFO + " ("
            + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + UUBANDMACID + " TEXT, "
            + AVATAR_PATH_KEY + " TEXT, "
            + NICK_NAME_KEY + " TEXT, "
            + HEIGHT_KEY + " TEXT, "
            + WEIGHT_KEY + " TEXT, "
            + AGE_KEY + " TEXT, "
            + GENDER_KEY + " TEXT" + ");";


    /**
     * Names are not unique. Adding the same name twice leaves two rows.
     */
    public static final String SQL_CREATE_AUDIO_URL_ID = "CREATE TABLE IF NOT EXISTS " + TABLE_AUDIO_URL_ID + "("
            + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + AUDIO_URL_ID_NAME + " TEXT, "
            + AUDIO_URL_ID + " TEXT" + ");";



    /**
     * IF EXISTS lets the drop run on a database where the table was never created.
     */
    public static final String SQL_DROP_SPORT = "DROP TABLE IF EXISTS " + TABLE_NAME_SPORT;

    public static final String SQL_DROP_USER_INFO = "DROP TABLE IF EXISTS " + TABLE_NAME_USER_INFO;

    public static final String SQL_DROP_AUDIO_URL_ID = "DROP TABLE IF EXISTS " + TABLE_AUDIO_URL_ID;

    public SportDBHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }


    @Override
    public void createTable(SQLiteDatabase db) {
        // If one statement throws SQLException, the tables after it are not created and the error
        // is not rethrown.
        try {
            db.execSQL(SQL_CREATE_SPORT);
            db.execSQL(SQL_CREATE_USER_INFO);
            db.execSQL(SQL_CREATE_AUDIO_URL_ID);
        } catch (SQLException ex) {
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        // Same behaviour as createTable: a failing drop skips the drops after it, with nothing
        // reported.
        try {
            db.execSQL(SQL_DROP_SPORT);
            db.execSQL(SQL_DROP_USER_INFO);
            db.execSQL(SQL_DROP_AUDIO_URL_ID);
        } catch (SQLException ex) {
        }
    }

    //判断userInfo表中是否存在该uuBandMacId
    private boolean isExists(String uuBandMacId) {
        // The id is bound to the ? placeholder. Any count above 0 means a profile row exists.
        Cursor c = query(TABLE_NAME_USER_INFO, null, UUBANDMACID + " = ?", new String[]{uuBandMacId}, null, null, null);
        if (c != null) {
            // The cursor is closed on both branches before returning.
            if (c.getCount() > 0) {
                //存在
                c.close();
                return true;
            } else {
                c.close();
            }
        }
        return false;
    }


    public void addSportData(int IsInCloud, String UUBandId, String date, int active_time, int sleep_time, int active_count, int fall_down_count, String startRecordTime, String endRecordTime) {
        //如果日期为空或者uubandid为空则不存
        if (date.length() == 0 || UUBandId.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Is_In_CLOUD, IsInCloud);
        values.put(UUBANDMACID, UUBandId);
        values.put(DATE, date);
        values.put(ACTIVE_TIME, active_time);
        values.put(SLEEP_TIME, sleep_time);
        values.put(ACTIVE_COUNT, active_count);
        values.put(FALL_DOWN_COUNT, fall_down_count);
        values.put(START_RECORD_TIME, startRecordTime);
        values.put(END_RECORD_TIME, endRecordTime);
        // The returned row id is not used. Each call creates a row with a fresh auto-increment
        // _id.
        insert(TABLE_NAME_SPORT, null, values);
        Log.d("tag", "addSportData: ");
    }


    //存userInfo表数据
    public void addUserInfo(String uuBandMacId, String avatarPath, String nickName, String height, String weight, String age, String gender) {
        if (uuBandMacId.length() == 0) {
            return;
        }
        if (isExists(uuBandMacId)) {
            //存在就修改
            String whereClause = UUBANDMACID + " = ?";
            String[] whereArgs = new String[]{uuBandMacId};
            // Only the six profile columns are overwritten, and the MAC id is left as it is. A
            // null argument stores NULL in its column.
            ContentValues values = new ContentValues();
            values.put(AVATAR_PATH_KEY, avatarPath);
            values.put(NICK_NAME_KEY, nickName);
            values.put(HEIGHT_KEY, height);
            values.put(WEIGHT_KEY, weight);
            values.put(AGE_KEY, age);
            values.put(GENDER_KEY, gender);
            // An exception from update is caught and dropped, so the caller cannot tell whether
            // the profile changed.
            try {
                update(TABLE_NAME_USER_INFO, values, whereClause, whereArgs);
                Log.d("tag", "addUserInfo: ");
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            //不存在就写入
            ContentValues values = new ContentValues();
            // New profile row that includes the MAC id used later for lookups.
            values.put(UUBANDMACID, uuBandMacId);
            values.put(AVATAR_PATH_KEY, avatarPath);
            values.put(NICK_NAME_KEY, nickName);
            values.put(HEIGHT_KEY, height);
            values.put(WEIGHT_KEY, weight);
            values.put(AGE_KEY, age);
            values.put(GENDER_KEY, gender);
            insert(TABLE_NAME_USER_INFO, null, values);
            Log.d("12", "addUserInfo: ");
        }
    }


    //存云音id
    public void addAudioUrlId(String audioUrlIdName, String audioUrlId){
        // No empty or duplicate check: each call adds a row, even when the name already exists.
        ContentValues values = new ContentValues();
        values.put(AUDIO_URL_ID_NAME, audioUrlIdName);
        values.put(AUDIO_URL_ID, audioUrlId);
        insert(TABLE_AUDIO_URL_ID, null, values);
    }

    //更新运动数据的上传状态
    public void updateSportDataInCloudProperty(int isInCloud, String UUBandId, String date, String startRecordTime) {
        try {
            // Empty date or band id returns without any change. startRecordTime is not checked,
            // and a null argument throws inside the try, where it is caught and logged.
            if (date.length() == 0 || UUBandId.length() == 0) {
                return;
            }
            // Every row matching all three values is updated. For example, two identical inserted
            // records are both flagged.
            String WhereClause = UUBANDMACID + " = ? AND " + DATE + " = ? AND " + START_RECORD_TIME + " = ? ";
            String[] whereArgs = new String[]{UUBandId, date, startRecordTime};
            ContentValues values = new ContentValues();
            values.put(Is_In_CLOUD, isInCloud);
            update(TABLE_NAME_SPORT, values, WhereClause, whereArgs);
        } catch (Exception ex) {
            Log.d("UpdateSportData", "Exception : " + ex.getMessage());
        }
    }

    //得到没有post到服务器的运动数据
    public List<SportDataBean> getNoInCloudSportData() {
        // The flag is bound as the text "0". SQLite applies the column's INTEGER affinity to it
        // before comparing, so it matches rows stored as integer 0.
        Cursor c = query(TABLE_NAME_SPORT, null, Is_In_CLOUD + " = ? ", new String[]{"0"}, null, null, null);
        List<SportDataBean> sportDataBeenList = new ArrayList<SportDataBean>();
        // moveToNext starts before the first row, so an empty result gives an empty list.
        while (c.moveToNext()) {
            // Selecting all columns (null) and looking each one up by name keeps the mapping
            // independent of column order.
            int IsInCloud = c.getInt(c.getColumnIndex(Is_In_CLOUD));
            String UUBandId = c.getString(c.getColumnIndex(UUBANDMACID));
            String date = c.getString(c.getColumnIndex(DATE));
            int Active_time = c.getInt(c.getColumnIndex(ACTIVE_TIME));
            int Sleep_time = c.getInt(c.getColumnIndex(SLEEP_TIME));
            int Active_count = c.getInt(c.getColumnIndex(ACTIVE_COUNT));
            int Fall_down_count = c.getInt(c.getColumnIndex(FALL_DOWN_COUNT));
            String startRecordTime = c.getString(c.getColumnIndex(START_RECORD_TIME));
            String endRecordTime = c.getString(c.getColumnIndex(END_RECORD_TIME));

            SportDataBean sportDataBean = new SportDataBean();
            sportDataBean.setIsInCloud(IsInCloud);
            sportDataBean.setUUBandId(UUBandId);
            sportDataBean.setDate(date);
            sportDataBean.setActiveTimes(Active_time);
            sportDataBean.setSleepTimes(Sleep_time);
            sportDataBean.setActive_count(Active_count);
            sportDataBean.setFall_down_count(Fall_down_count);
            sportDataBean.setStartRecordTime(startRecordTime);
            sportDataBean.setEndRecordTime(endRecordTime);

            sportDataBeenList.add(sportDataBean);
            Log.d("GetSportData", "isInCloud:" + IsInCloud + " uubandid:" + UUBandId + " date: " + date + "\n ActiveTime：" + Active_time +
                    "\n SleepTime：" + Sleep_time + "\n Active_count:" + Active_count + "\n Fall_down_count:" + Fall_down_count +
                    "\nstartRecordTime:" + startRecordTime + "\nendRecordTime:" + endRecordTime + "\n");
        }
        // Closed only after the loop has read every row.
        c.close();
        return sportDataBeenList;

    }

    //按uuBandMacId和日期得到数据库的运动数据
    public ArrayList<SportDataBean> getSportData(String UUBandId, String date) {
        // Both band id and date must match exactly, and a band can have several records on one
        // date.
        Cursor c = query(TABLE_NAME_SPORT, null, UUBANDMACID + " = ? AND " + DATE + " = ?", new String[]{UUBandId, date}, null, null, null);
        ArrayList<SportDataBean> sportDataBeanList = new ArrayList<SportDataBean>();
        while (c.moveToNext()) {
            int IsInCloud = c.getInt(c.getColumnIndex(Is_In_CLOUD));
            String UUBandId_R = c.getString(c.getColumnIndex(UUBANDMACID));
            String date_R = c.getString(c.getColumnIndex(DATE));
            int Active_time = c.getInt(c.getColumnIndex(ACTIVE_TIME));
            int Sleep_time = c.getInt(c.getColumnIndex(SLEEP_TIME));
            int Active_count = c.getInt(c.getColumnIndex(ACTIVE_COUNT));
            int Fall_down_count = c.getInt(c.getColumnIndex(FALL_DOWN_COUNT));
            String startRecordTime = c.getString(c.getColumnIndex(START_RECORD_TIME));
            String endRecordTime = c.getString(c.getColumnIndex(END_RECORD_TIME));

            SportDataBean sportDataBean = new SportDataBean();
            sportDataBean.setIsInCloud(IsInCloud);
            sportDataBean.setUUBandId(UUBandId_R);
            sportDataBean.setDate(date_R);
            sportDataBean.setActiveTimes(Active_time);
            sportDataBean.setSleepTimes(Sleep_time);
            sportDataBean.setActive_count(Active_count);
            sportDataBean.setFall_down_count(Fall_down_count);
            sportDataBean.setStartRecordTime(startRecordTime);
            sportDataBean.setEndRecordTime(endRecordTime);

            sportDataBeanList.add(sportDataBean);
            Log.d("GetSportData", "isInCloud:" + IsInCloud + " uubandid:" + UUBandId_R + " date: " + date_R + "\n ActiveTime：" + Active_time +
                    "\n SleepTime：" + Sleep_time + "\n Active_count:" + Active_count + "\n Fall_down_count:" + Fall_down_count +
                    "\nstartRecordTime:" + startRecordTime + "\nendRecordTime:" + endRecordTime + "\n");
        }
        c.close();
        return sportDataBeanList;

    }

    //读取数据库userInfo  得到对应uuBandMacId的userInfo
    public InitKidInfoBean getUserInfo(String uuBandMacId) {
        // Stays null when no row matches. If several rows match, each pass overwrites Info, so the
        // last row read is returned.
        InitKidInfoBean Info = null;
        Cursor c = query(TABLE_NAME_USER_INFO, null, UUBANDMACID + " = ?", new String[]{uuBandMacId}, null, null, null);
        while (c.moveToNext()) {
            String uuBandMacId_R = c.getString(c.getColumnIndex(UUBANDMACID));
            String avatarPath_R = c.getString(c.getColumnIndex(AVATAR_PATH_KEY));
            String nickName_R = c.getString(c.getColumnIndex(NICK_NAME_KEY));
            String height_R = c.getString(c.getColumnIndex(HEIGHT_KEY));
            String weight_R = c.getString(c.getColumnIndex(WEIGHT_KEY));
            String age_R = c.getString(c.getColumnIndex(AGE_KEY));
            String gender_R = c.getString(c.getColumnIndex(GENDER_KEY));

            Info = new InitKidInfoBean();
            Info.setUubandMacId(uuBandMacId_R);
            Info.setAvatarPath(avatarPath_R);
            Info.setNickName(nickName_R);
            Info.setHeight(height_R);
            Info.setWeight(weight_R);
            Info.setAge(age_R);
            Info.setGender(gender_R);
        }
        c.close();
        return Info;
    }

    //读取数据库云音id  根据tag
    public String getAudioUrlId(String audioName){
        // Null when the name is absent. When duplicates exist, the id from the last row in cursor
        // order is returned.
        String audioId = null;
        Cursor c = query(TABLE_AUDIO_URL_ID,null, AUDIO_URL_ID_NAME + "=?",new String[]{audioName},null,null,null);
        while(c.moveToNext()) {
            audioId = c.getString(c.getColumnIndex(AUDIO_URL_ID));
        }
        c.close();
        return audioId;
    }
}
