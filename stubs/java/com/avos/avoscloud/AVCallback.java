// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

// Results are delivered on the main thread, as the SDK does.
abstract class AVCallback<T> {
    abstract void internalDone0(T t, AVException e);

    void internalDone(final T t, final AVException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                internalDone0(t, e);
            }
        });
    }
}
