// Stand-in for Twitter Kit 1.x-2.x with Fabric (the calls fit no later kit): tweets composed are kept and logged.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    /**
     * The config is ignored; no sign-in happens here.
     */
    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}
