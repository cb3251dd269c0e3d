package com.quamelin.uuband.presenter;

import android.content.DialogInterface;

/**
 * Confirm-button handler: deletes the file whose path it captured when the dialog was built.
 */
class SettingAudioCollectionFragmentPresenter$1 implements DialogInterface.OnClickListener {
    final SettingAudioCollectionFragmentPresenter this$0;

    final String val$path;


    SettingAudioCollectionFragmentPresenter$1(final SettingAudioCollectionFragmentPresenter settingAudioCollectionFragmentPresenter, final String s) {
        this$0 = settingAudioCollectionFragmentPresenter;
        val$path = s;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Runs only on confirm, so a file is never deleted without the user's choice.
        this$0.deleteTargetFile(val$path);
    }
}
