// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AVObject {
    // the "server": one worker thread owns the store, class name -> objectId -> saved fields
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LeanCloud");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Unlike LeanCloud, whose objects live on its servers, this store is in the process's memory.
     * It is emptied when the process exits and is touched only from the WORKER thread.
     */
    static final Map<String, Map<String, Map<String, Object>>> STORE = new HashMap<>();

    final String className;
    volatile String objectId;
    final Map<String, Object> data = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public AVFile getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVFile ? (AVFile) value : null;
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground(final SaveCallback callback) {
        // The fields are copied when save is called, so puts made afterwards are not stored until
        // the next save.
        final Map<String, Object> fields = new HashMap<>(data);
        WORKER.execute(new Runnable() {
            public void run() {
                if (objectId == null) {
                    objectId = newId();
                }
                table(className).put(objectId, fields);
                callback.internalDone(null, null);
            }
        });
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static Map<String, Map<String, Object>> table(String className) {
        Map<String, Map<String, Object>> table = STORE.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(className, table);
        }
        return table;
    }

    // the SDK reaches the server through the phone's network: a request asked without one fails (code 100)
    static AVException offline() {
        ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new AVException(100, "The connection to the AVOS servers failed.");
    }

    static boolean matches(String id, Map<String, Object> fields, Map<String, Object> where) {
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            Object value = "objectId".equals(condition.getKey()) ? id : fields.get(condition.getKey());
            if (!Objects.equals(value, condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
