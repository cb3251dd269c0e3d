/*
 * Declares a loading mask toggle and an error display that takes an int message id.
 */
package com.quamelin.uuband.viewInterface;

public interface ISettingEditFlagFragment {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void showErrorMsg(int errorMsgId);
}
