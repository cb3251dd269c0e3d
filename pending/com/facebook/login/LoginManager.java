// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static LoginManager getInstance() {
        throw new UnsupportedOperationException();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        throw new UnsupportedOperationException();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        throw new UnsupportedOperationException();
    }
}
