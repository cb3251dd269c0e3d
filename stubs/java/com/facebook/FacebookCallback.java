// Stand-in for the Facebook SDK 4.x (its aar needs support libraries Central lacks): a signed-in user; posts kept and logged.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
