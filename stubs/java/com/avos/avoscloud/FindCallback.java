// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> extends AVCallback<List<T>> {
    public abstract void done(List<T> list, AVException e);

    final void internalDone0(List<T> t, AVException e) {
        done(t, e);
    }
}
