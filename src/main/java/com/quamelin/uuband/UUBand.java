/*
 * Starts the app's shared services when the process starts and hands them out through static
 * getters. onCreate loads the saved band MAC and SN from preferences into AppConfig, opens the
 * sport database and the log4j file log, tracks the resumed activity, registers the connectivity
 * receiver and binds BluetoothService, whose binder fills sBluetoothService. Most statics here
 * read sAppContext or sHandler, so they work only after onCreate has run. Each connectivity change
 * restarts one chain of PC searches on the main-thread handler; each round either sends a UDP
 * search or takes the IP from the settings and broadcasts that the PC was found. Helpers also
 * build Retrofit clients, post toasts to the main thread and clear old recordings when the
 * retention period has run out.
 */
package com.quamelin.uuband;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.database.SportDBHelper;
import com.quamelin.uuband.interceptor.ProgressInterceptor;
import com.quamelin.uuband.network.NetworkInfo;
import com.quamelin.uuband.network.NetworkManager;
import com.quamelin.uuband.service.BluetoothService;
import com.quamelin.uuband.util.DiskLruCache;
import com.quamelin.uuband.util.UDP;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.viewInterface.ProgressListener;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: owns the app-wide singletons (preferences, Bluetooth service, database, avatar
 * cache), the network monitor, toasts and the current activity, all reached through statics.
 */
public class UUBand extends Application {
    private static final String TAG = "UUBand";
    private static final Logger logger = Logger.getLogger(UUBand.class);
    /**
     * 10 * 1000 = 10000 ms between PC search rounds; see sPcSearchRounds.
     */
    private static final long PC_SEARCH_INTERVAL_MS = 10 * 1000;

    /**
     * Set once in onCreate to the application itself, so holding it statically does not keep any
     * activity alive.
     */
    private static Context sAppContext;
    /**
     * Handler on the main looper; it runs toasts and back presses on the UI thread and schedules
     * the PC search rounds.
     */
    private static Handler sHandler;
    /**
     * Null until the bind in onCreate connects and null again after onServiceDisconnected, so
     * getBluetoothService can return null.
     */
    private static BluetoothService sBluetoothService;
    private static SportDBHelper sSportDBHelper;
    private static DiskLruCache sAvatarDiskLruCache;
    /**
     * The last resumed activity; it is cleared only when that same activity is destroyed, so an
     * older activity's destruction does not clear a newer one.
     */
    private static Activity sCurrentActivity;

    private static final ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service to hand back its LocalBinder, as a service bound within
            // the same process does.
            sBluetoothService = ((BluetoothService.LocalBinder) service).getService();
            // A failed initialize is only logged; the service reference stays set.
            if (!sBluetoothService.initialize(sAppContext)) {
                DebugLog("BluetoothService initialize failed");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sBluetoothService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        sHandler = new Handler(Looper.getMainLooper());
        // Preferences must be initialised before the band MAC and SN are read from them below.
        AppSharedpreference.init(this);
        openLogFile();
        // Restores the band chosen in an earlier run; saveCurrentBandInfo writes the same keys.
        AppConfig.Current_UUBand_Mac_ID = AppSharedpreference.getString("uuBandMacId", "");
        AppConfig.Current_UUBand_SN = AppSharedpreference.getString(AppConfig.SN_NUMBER, "");
        sSportDBHelper = new SportDBHelper(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });

        // Each connectivity change runs NetworkService.onReceive, which rebroadcasts the state and
        // restarts the PC search rounds; no reference to the receiver is kept, so it stays
        // registered.
        registerReceiver(new NetworkService(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // BIND_AUTO_CREATE starts the service if needed; sBluetoothService is filled later,
        // asynchronously, in onServiceConnected.
        bindService(new Intent(this, BluetoothService.class), sServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private static void openLogFile() {
        Logger root = Logger.getRootLogger();
        // An appender is added only when the root logger has none, so a second call does not write
        // each line twice.
        if (!root.getAllAppenders().hasMoreElements()) {
            try {
                root.addAppender(new FileAppender(new PatternLayout("%d %-5p %c{1} - %m%n"), Constants.LOG_FILE_PATH));
            } catch (IOException e) {
                // Without the file, DebugLog still reaches logcat.
                Log.d(TAG, "log file not opened: " + e.getMessage());
            }
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs the task at once when already on the main thread and otherwise queues it there,
        // because toasts and activity calls must happen on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static BluetoothService getBluetoothService() {
        return sBluetoothService;
    }

    public static SportDBHelper getSportDBHelper() {
        return sSportDBHelper;
    }

    /**
     * Opened lazily, once; synchronized so that two threads asking at the same moment do not open
     * two caches on the same folder.
     */
    public static synchronized DiskLruCache getAvatarDiskLruCache() {
        if (sAvatarDiskLruCache == null) {
            // The limit passed to openCache is 16 * 1024 * 1024 = 16777216.
            sAvatarDiskLruCache = DiskLruCache.openCache(new File(Constants.AVAVAR_DISKCACHE_PATH), 16 * 1024 * 1024);
        }
        return sAvatarDiskLruCache;
    }

    public static void showToast(int resId) {
        showToast(sAppContext.getString(resId));
    }

    /**
     * Callable from any thread; the toast is shown on the main thread with the application
     * context.
     */
    public static void showToast(final String text) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sAppContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes to logcat and, through log4j, to the log file when openLogFile succeeded.
     */
    public static void DebugLog(String msg) {
        Log.d(TAG, msg);
        logger.debug(msg);
    }

    public static void PrintBleCmd(byte[] data, String tag) {
        // Three characters per byte: two hex digits and a space.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            // Each byte becomes two uppercase hex digits, so {0x0A, (byte) 0xFF} gives "0A FF "; a
            // negative byte prints as its unsigned value.
            sb.append(String.format("%02X ", data[i]));
        }
        DebugLog(tag + "————数据字节:" + sb.toString());
    }

    public static void goBackPage() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When no activity is on screen, nothing happens.
                if (sCurrentActivity != null) {
                    sCurrentActivity.onBackPressed();
                }
            }
        });
    }

    /**
     * Tears down in this order: stop scanning, drop the band connection, unbind the service, close
     * the visible activity, then kill the process.
     */
    public static void exit() {
        sBluetoothService.scanLeDevice(false, 0, null);
        sBluetoothService.disconnect();
        sAppContext.unbindService(sServiceConnection);
        if (sCurrentActivity != null) {
            sCurrentActivity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static Retrofit createRetrofit(String baseUrl) {
        // Each call builds a new OkHttpClient with 120-second read and connect timeouts; Gson
        // converts the JSON bodies.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getmFirmwareUpdateRetrofit(ProgressListener listener) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .addNetworkInterceptor(new ProgressInterceptor(listener))
                .build();
        return new Retrofit.Builder().baseUrl(AppConfig.FirmwareServerURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static boolean getIsHaveInternet() {
        // True only when the active network reports that it is connected.
        return NetworkManager.getActiveNetworkInfo(sAppContext).isConnected();
    }

    public static void setIsFoundPc(boolean isFoundPc) {
        // Broadcasts ACTION_FOUND_PC or ACTION_NO_PC for any receiver that is listening.
        if (isFoundPc) {
            sAppContext.sendBroadcast(new Intent(Constants.ACTION_FOUND_PC));
        } else {
            sAppContext.sendBroadcast(new Intent(Constants.ACTION_NO_PC));
        }
    }

    /**
     * Finds the PC companion: a search round over UDP off the main thread when it is to be found
     * automatically, else the IP set in the settings. setIsFoundPc tells the main screen.
     */
    public static void findPc() {
        if (AppSharedpreference.getBoolean("isAutoFindServer", true)) {
            // sPcSearchRounds calls this from the main-thread handler, and Android does not allow
            // network I/O on the main thread, so the UDP search runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UDP.findUUBandDevices();
                    } catch (IOException e) {
                        DebugLog("PC search failed: " + e.getMessage());
                    }
                }
            }).start();
        } else {
            AppConfig.ServerIp = AppSharedpreference.getString("assignServerIP", "");
            AppConfig.ServerURL = "http://" + AppConfig.ServerIp + ":8000/";
            setIsFoundPc(true);
        }
    }

    /** A search round for the PC now and, while the network stays connected, another every 10 seconds. */
    private static final Runnable sPcSearchRounds = new Runnable() {
        @Override
        public void run() {
            // The chain ends at the first round that finds no connected network; the next
            // connectivity change starts it again.
            if (NetworkService.getNetworkType() != NetworkInfo.TYPE.NONE) {
                findPc();
                // The runnable re-posts itself, so one run starts a round every 10 seconds.
                sHandler.postDelayed(this, PC_SEARCH_INTERVAL_MS);
            }
        }
    };

    public static void saveCurrentBandInfo() {
        AppSharedpreference.putString("uuBandMacId", AppConfig.Current_UUBand_Mac_ID);
        // The SN is written only when it is known, so an empty SN does not overwrite one saved
        // before; the MAC is written even when it is empty.
        if (!AppConfig.Current_UUBand_SN.equals("")) {
            AppSharedpreference.putString(AppConfig.SN_NUMBER, AppConfig.Current_UUBand_SN);
        }
    }

    /**
     * Clears the kept recordings each time the retention period runs out.
     */
    public static void handleAudioLimit() {
        String today = Util.getPhoneDate();
        String start = AppSharedpreference.getString("audiolimitstart", "");
        // On the first run the period starts today and nothing is deleted.
        if (start.equals("")) {
            AppSharedpreference.putString("audiolimitstart", today);
            return;
        }
        // A setting of 0 or less turns the clearing off.
        if (AppSharedpreference.getInt("audiolimitdays", AppConfig.Audio_Limit_Initial_Days) <= 0) {
            return;
        }
        // When Util.audioLimitDays reports that the period from start to today is over, every
        // folder under ROOT_PATH is deleted and a new period begins today.
        if (Util.audioLimitDays(start, today)) {
            Set<String> dirs = Util.getDirNumber(Constants.ROOT_PATH);
            if (dirs != null) {
                for (String dir : dirs) {
                    Util.deleteTarget(Constants.ROOT_PATH + "/" + dir);
                }
            }
            AppSharedpreference.putString("audiolimitstart", today);
        }
    }

    public static class NetworkService extends BroadcastReceiver {

        public static NetworkInfo.TYPE getNetworkType() {
            NetworkInfo info = NetworkManager.getActiveNetworkInfo(sAppContext);
            // A network that exists but is not connected counts as NONE.
            return info.isConnected() ? info.getType() : NetworkInfo.TYPE.NONE;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent change = new Intent(Constants.ACTION_NETWORK_CHANGE);
            // Receivers get the type as its enum name, e.g. NONE.
            change.putExtra(Constants.DATA_STATUS, getNetworkType().name());
            context.sendBroadcast(change);
            // On a network the PC companion may be reached: look for it, round after round.
            sHandler.removeCallbacks(sPcSearchRounds);
            sPcSearchRounds.run();
        }
    }
}
