// Stand-in for the Facebook SDK 4.x (its aar needs support libraries Central lacks): a signed-in user; posts kept and logged.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /** Nothing to set up: the stand-in talks to no server. */
    public static void sdkInitialize(Context applicationContext) {
    }
}
