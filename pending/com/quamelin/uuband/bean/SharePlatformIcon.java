// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.bean;

public class SharePlatformIcon {
    public SharePlatformIcon(int iconResId, String name) {
        throw new UnsupportedOperationException();
    }
}
