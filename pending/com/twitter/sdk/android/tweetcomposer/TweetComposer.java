// Compile-only shell (pending/): replaced when its issue writes the class.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
    public TweetComposer() {
        throw new UnsupportedOperationException();
    }

    public static class Builder {
        public Builder(Context context) {
            throw new UnsupportedOperationException();
        }

        public Builder text(String text) {
            throw new UnsupportedOperationException();
        }

        public Builder image(Uri imageUri) {
            throw new UnsupportedOperationException();
        }

        public void show() {
            throw new UnsupportedOperationException();
        }
    }
}
