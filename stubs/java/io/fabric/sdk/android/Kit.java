// Stand-in for Twitter Kit 1.x-2.x with Fabric (the calls fit no later kit): tweets composed are kept and logged.
package io.fabric.sdk.android;

public abstract class Kit {
}
