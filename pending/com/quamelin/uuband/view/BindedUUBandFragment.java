// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.view;

import android.support.v4.app.Fragment;

public class BindedUUBandFragment extends Fragment {
    public BindedUUBandFragment() {
        throw new UnsupportedOperationException();
    }
}
