// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

public abstract class GetDataCallback extends AVCallback<byte[]> {
    public abstract void done(byte[] data, AVException e);

    final void internalDone0(byte[] t, AVException e) {
        done(t, e);
    }
}
