// Compile-only shell (pending/): replaced when its issue writes the class.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        throw new UnsupportedOperationException();
    }
}
