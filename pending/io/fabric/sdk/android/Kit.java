// Compile-only shell (pending/): replaced when its issue writes the class.
package io.fabric.sdk.android;

public abstract class Kit {
}
