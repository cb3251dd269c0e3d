// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        throw new UnsupportedOperationException();
    }

    public void show(ShareLinkContent content) {
        throw new UnsupportedOperationException();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        throw new UnsupportedOperationException();
    }
}
