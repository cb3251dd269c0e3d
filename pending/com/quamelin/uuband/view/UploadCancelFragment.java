// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.view;

import android.support.v4.app.DialogFragment;

public class UploadCancelFragment extends DialogFragment {
    public interface CancelFragmentListener {
        void onCancelUpload();
    }
}
