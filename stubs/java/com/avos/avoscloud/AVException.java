// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
