/*
 * Opens the Twitter tweet composer with the shared URL as its text and an app resource as its
 * image, then finishes. Fabric is set up with the Twitter core and composer kits before the
 * builder is used.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

public class ShareToTwitterActivity extends Activity {

    private static final String API_KEY = "YOUR_TWITTER_API_KEY";
    private static final String API_SECRET = "YOUR_TWITTER_API_SECRET";
    private String shareAudioUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        shareAudioUrl = intent.getStringExtra("share_audio_url");

        TwitterAuthConfig authConfig = new TwitterAuthConfig(API_KEY, API_SECRET);
        Fabric.with(this, new TwitterCore(authConfig), new TweetComposer());

        // The image is addressed through an android.resource URI built from this package name and
        // a fixed resource id.
        String uri = "android.resource://" + this.getApplicationContext().getPackageName() + "/2131099649";
        Uri imageUri = Uri.parse(uri);
        new TweetComposer.Builder(this)
                .text(shareAudioUrl)
                .image(imageUri)
                .show();
        // Finishes right after show(), so the composer stays open as its own activity while this
        // one closes.
        finish();
    }
}
