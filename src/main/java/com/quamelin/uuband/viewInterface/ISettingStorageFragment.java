package com.quamelin.uuband.viewInterface;

/**
 * Declares one setter, which takes used and total amounts as longs.
 */
public interface ISettingStorageFragment {
    void setStorageBar(long used, long total);
}
