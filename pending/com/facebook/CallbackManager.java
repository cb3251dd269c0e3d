// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            throw new UnsupportedOperationException();
        }
    }
}
