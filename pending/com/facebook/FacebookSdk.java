// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
        throw new UnsupportedOperationException();
    }
}
