// Stand-in for the Facebook SDK 4.x (its aar needs support libraries Central lacks): a signed-in user; posts kept and logged.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

/** The share dialog of a signed-in user: the link is posted (kept in posted, logged), or the user cancels. */
public class ShareDialog {
    /** What was posted to the user's timeline, oldest first. */
    public static final List<ShareLinkContent> posted = new ArrayList<ShareLinkContent>();
    /** The user closes the dialog without posting; only a test sets it. */
    public static boolean cancelled;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    /**
     * No dialog is shown: the result arrives on the main thread, where the SDK opens a share
     * dialog.
     */
    public void show(final ShareLinkContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cancelled) {
                    callback.onCancel();
                    return;
                }
                posted.add(content);
                Log.i("Facebook", "Posted: " + content.getContentTitle() + " - " + content.getContentDescription()
                        + " " + content.getContentUrl());
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }
}
