// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> extends AVCallback<T> {
    public abstract void done(T user, AVException e);

    final void internalDone0(T t, AVException e) {
        done(t, e);
    }
}
