// Compile-only shell (pending/): replaced when its issue writes the class.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

public class Util {
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        throw new UnsupportedOperationException();
    }
}
