/*
 * Declares a loading mask toggle and navigation to firmware update.
 */
package com.quamelin.uuband.viewInterface;

public interface ISettingMainFragment {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void goToFirmwareFragmentActivity();    //进入固件升级界面
}
