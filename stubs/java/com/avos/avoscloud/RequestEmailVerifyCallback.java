// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

public abstract class RequestEmailVerifyCallback extends AVCallback<Void> {
    public abstract void done(AVException e);

    final void internalDone0(Void t, AVException e) {
        done(e);
    }
}
