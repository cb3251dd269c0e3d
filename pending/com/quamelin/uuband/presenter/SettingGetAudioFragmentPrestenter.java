// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.viewInterface.ISettingGetAudioFragment;

public class SettingGetAudioFragmentPrestenter {
    public SettingGetAudioFragmentPrestenter(ISettingGetAudioFragment view) {
        throw new UnsupportedOperationException();
    }

    public void saveIP(String ip) {
        throw new UnsupportedOperationException();
    }
}
