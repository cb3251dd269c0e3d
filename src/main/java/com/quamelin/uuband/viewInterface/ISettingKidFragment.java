package com.quamelin.uuband.viewInterface;

import android.graphics.Bitmap;

/**
 * Declares the kid settings screen's loading mask, save result callbacks, and setters for profile
 * fields and the avatar.
 */
public interface ISettingKidFragment {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void saveSuccessful();
    void saveFailed();

    void setAvatarImage();

    void setNickName(String nickName);
    void setGender(String gender);
    void setAge(String age);
    void setHeight(String height);
    void setWeight(String weight);

    void setAvatar(String photoPath);

    void setAvatar(Bitmap bitmap);
}
