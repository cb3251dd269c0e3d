// Compile-only shell (pending/): replaced when its issue writes the class.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    public TwitterCore(TwitterAuthConfig authConfig) {
        throw new UnsupportedOperationException();
    }
}
