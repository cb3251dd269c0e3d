package com.quamelin.uuband.viewInterface;

/**
 * Declares a loading mask toggle and a user name setter for a reset password screen.
 */
public interface IResetPasswordFragment {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void setUserName();
}
