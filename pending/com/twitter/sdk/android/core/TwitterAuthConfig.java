// Compile-only shell (pending/): replaced when its issue writes the class.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        throw new UnsupportedOperationException();
    }
}
