// Stand-in (stubs/java/): Nordic's Android DFU library, the registry of progress listeners its service reports to.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuServiceListenerHelper {
    private static final List<DfuProgressListener> listeners = new CopyOnWriteArrayList<DfuProgressListener>();

    /**
     * The context is ignored: listeners go into a static list, where the library registers a local
     * broadcast receiver.
     */
    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners registered by then, on the main thread, where the upload is: a percent (0-100) or one of
     * DfuBaseService's PROGRESS_* states; with PROGRESS_ERROR the error and its message.
     */
    static void report(final String address, final int progress, final float speed, final float avgSpeed,
                       final int error, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DfuProgressListener listener : listeners) {
                    if (progress >= 0) {
                        listener.onProgressChanged(address, progress, speed, avgSpeed, 1, 1);
                    } else if (progress == DfuBaseService.PROGRESS_CONNECTING) {
                        listener.onDeviceConnecting(address);
                    } else if (progress == DfuBaseService.PROGRESS_STARTING) {
                        listener.onDfuProcessStarting(address);
                    } else if (progress == DfuBaseService.PROGRESS_VALIDATING) {
                        listener.onFirmwareValidating(address);
                    } else if (progress == DfuBaseService.PROGRESS_DISCONNECTING) {
                        listener.onDeviceDisconnecting(address);
                    } else if (progress == DfuBaseService.PROGRESS_COMPLETED) {
                        listener.onDfuCompleted(address);
                    } else if (progress == DfuBaseService.PROGRESS_ABORTED) {
                        listener.onDfuAborted(address);
                    } else {
                        // The error type is always ERROR_TYPE_OTHER here, whereas the library also
                        // passes communication and remote DFU error types.
                        listener.onError(address, error, DfuBaseService.ERROR_TYPE_OTHER, message);
                    }
                }
            }
        });
    }
}
