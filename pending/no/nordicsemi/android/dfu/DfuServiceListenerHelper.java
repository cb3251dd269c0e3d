// Compile-only shell (pending/): replaced when its issue writes the class.
package no.nordicsemi.android.dfu;

import android.content.Context;

public class DfuServiceListenerHelper {
    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        throw new UnsupportedOperationException();
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        throw new UnsupportedOperationException();
    }
}
