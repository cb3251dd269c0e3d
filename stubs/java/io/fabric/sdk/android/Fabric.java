// Stand-in for Twitter Kit 1.x-2.x with Fabric (the calls fit no later kit): tweets composed are kept and logged.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    /**
     * The context and kits are ignored here; the library initializes each kit.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
