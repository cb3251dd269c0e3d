package com.quamelin.uuband;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.avos.avoscloud.AVObject;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.util.DiskLruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime state and settings shared by the whole app; unlike Constants, the fields change while
 * the app runs.
 */
public class AppConfig {
    /**
     * Preference key under which the band serial number is saved and read back.
     */
    public static final String SN_NUMBER = "SN_NUMBER";

    /**
     * Shared mutable statics: every screen that reads one sees the same instance.
     */
    public static ArrayList<SportDataBean> SportDataListInUUBand = new ArrayList<SportDataBean>();
    public static List<BluetoothDevice> UUBandList = new ArrayList<BluetoothDevice>();
    /**
     * An empty string means no band is chosen. UUBand loads this from preferences in onCreate and
     * saveCurrentBandInfo writes it back.
     */
    public static String Current_UUBand_Mac_ID = "";
    public static String Current_UUBand_SN = "";
    public static boolean isLeanCloudHaveKidInfo = false;
    public static boolean isReConnectUUBandAtSearchUUBandSuccessFragment = false;

    public static long WaitUUBandBlueToothServiceTimeout = 2000L;
    public static long BLUE_SCAN_TIMEOUT = 4000L;

    public static DiskLruCache avatarDiskCache = null;
    public static Bitmap avatarbitmap = null;
    /**
     * Stays null until something assigns a list.
     */
    public static List<AVObject> Time_Flag_List = null;
    public static int kidActiveTime = 0;
    public static int kidSleepTime = 0;
    public static boolean IsMainActivityExisted = false;
    public static String CurrentCutAudioName = null;

    public static String ServerIp = "";
    public static String ServerURL = "";
    // Where the search for the PC companion is sent (UDP, port 9999).
    public static String PcSearchAddress = "255.255.255.255";

    public static String FirmwareServerURL = "http://firmware-host.example/";
    // Where collected audio is uploaded (api/upload) and the player its share links open (api/player).
    public static String AudioUploadServerURL = "https://audio-upload.example/";
    public static String AudioPlayerServerURL = "http://player-host.example/";
    public static String FirwareOnlineVersion = null;
    public static String FirmwareLocalVersion = "";
    public static boolean IsUpdatingFirware = false;

    public static boolean batteryLowIs15PercentTipAlertDialog = false;
    public static boolean batteryLowIs10PercentTipAlertDialog = false;

    /**
     * Default for the "audiolimitdays" preference when none is stored. handleAudioLimit skips
     * cleanup when that value is 0 or less.
     */
    public static int Audio_Limit_Initial_Days = 7;
}
