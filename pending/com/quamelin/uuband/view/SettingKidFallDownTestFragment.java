// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.view;

import android.support.v4.app.Fragment;

public class SettingKidFallDownTestFragment extends Fragment {
    public SettingKidFallDownTestFragment() {
        throw new UnsupportedOperationException();
    }
}
