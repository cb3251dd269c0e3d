/*
 * Declares what a profile screen for a bound band must provide: show and hide a loading mask,
 * report save success or failure, navigate to the main screen, and fill in nickname, gender, age,
 * height, weight and avatar.
 */
package com.quamelin.uuband.viewInterface;

import android.app.Activity;
import android.graphics.Bitmap;

public interface IBindedUUBandFragment {

    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void saveSuccessful();

    void saveFailed();

    Activity getFragmentActivity();

    void goToMainActivity();

    void setAvatarImage();

    void setNickName(String nickName);

    void setGender(String gender);

    void setAge(String age);

    void setHeight(String height);

    void setWeight(String weight);

    /**
     * The avatar can be set from a file path or from an already decoded Bitmap.
     */
    void setAvatar(String photoPath);

    void setAvatar(Bitmap bitmap);
}
