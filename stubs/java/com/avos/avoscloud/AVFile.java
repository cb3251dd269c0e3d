// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import android.util.Log;

public class AVFile {
    private final String name;
    private final byte[] data;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    // the bytes stay in this file, which is kept in the store with the object it is put in
    public void saveInBackground() {
        // This stub only logs; the SDK uploads the bytes.
        AVObject.WORKER.execute(new Runnable() {
            public void run() {
                Log.i("LeanCloud", "File " + name + " saved, " + data.length + " bytes");
            }
        });
    }

    public void getDataInBackground(final GetDataCallback callback) {
        AVObject.WORKER.execute(new Runnable() {
            public void run() {
                callback.internalDone(data, null);
            }
        });
    }
}
