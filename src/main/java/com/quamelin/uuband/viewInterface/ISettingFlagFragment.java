/*
 * Declares a loading mask toggle, a refresh of the whole list of AVObject flags, and removal of
 * one flag.
 */
package com.quamelin.uuband.viewInterface;

import com.avos.avoscloud.AVObject;

import java.util.List;

public interface ISettingFlagFragment {
    // 显示进度条
    void showLoadingMask();

    // 隐藏进度条
    void hideLoadingMask();

    void refreshFlagList(List<AVObject> flagList);

    void deleteFlagListItem(AVObject avObject);
}
