package com.quamelin.uuband.viewInterface;

import com.quamelin.uuband.bean.UploadAudioResultBean;

import java.util.List;

/**
 * Declares the audio collection screen's list refresh, upload mask and upload result callbacks,
 * plus a toast for when there is no collection.
 */
public interface ISettingAudioCollectionFragment {
    void showNoAudioCollectionToast();

    void showLoadingMaskUploadAudio(boolean isShow);

    /**
     * One overload refreshes the list from the given URLs; the other takes no arguments.
     */
    void refAudioCollectionList(List<String> urls);

    void refAudioCollectionList();

    void hideLoadingMaskUploadAudio();

    void resultUploadAudioUrl(UploadAudioResultBean result);
}
