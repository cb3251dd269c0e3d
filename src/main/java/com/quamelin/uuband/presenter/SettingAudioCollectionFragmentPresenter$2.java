package com.quamelin.uuband.presenter;

import android.content.DialogInterface;

/**
 * Cancel-button handler: closes the dialog and leaves the file untouched.
 */
class SettingAudioCollectionFragmentPresenter$2 implements DialogInterface.OnClickListener {
    final SettingAudioCollectionFragmentPresenter this$0;


    SettingAudioCollectionFragmentPresenter$2(final SettingAudioCollectionFragmentPresenter settingAudioCollectionFragmentPresenter) {
        this$0 = settingAudioCollectionFragmentPresenter;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Required because the dialog is non-cancelable and would otherwise stay open.
        dialogInterface.cancel();
    }
}
