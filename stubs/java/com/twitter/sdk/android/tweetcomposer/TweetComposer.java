// Stand-in for Twitter Kit 1.x-2.x with Fabric (the calls fit no later kit): tweets composed are kept and logged.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
    /** The tweets the signed-in user sent from the composer, oldest first. */
    public static final List<Builder> tweets = new ArrayList<Builder>();

    public static class Builder {
        public String text;
        public Uri image;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.image = imageUri;
            return this;
        }

        /** The composer opens with the text and image and the user tweets them. */
        public void show() {
            // Nothing opens here: the tweet counts as sent at once.
            tweets.add(this);
            Log.i("Twitter", "Tweet: " + text + " " + image);
        }
    }
}
