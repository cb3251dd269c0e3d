// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
