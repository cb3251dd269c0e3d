package com.quamelin.uuband.viewInterface;

/**
 * Declares one error display, which takes an int message id.
 */
public interface ISettingGetAudioFragment {
    void showIPErrorMsg(int errorMsgId);
}
