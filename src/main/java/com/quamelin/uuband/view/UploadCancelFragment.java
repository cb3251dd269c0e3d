/*
 * Confirmation dialog for stopping a firmware upload. The host activity must implement
 * CancelFragmentListener, because onAttach casts it. Choosing Yes broadcasts the DFU library's
 * abort action inside the app and then calls onCancelUpload; No just closes the dialog.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.quamelin.uuband.app.R;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Asks whether to cancel the firmware upload: Yes sends the DFU service its abort action and tells the activity.
 */
public class UploadCancelFragment extends DialogFragment {
    private CancelFragmentListener mListener;

    public interface CancelFragmentListener {
        void onCancelUpload();
    }

    public static UploadCancelFragment getInstance() {
        return new UploadCancelFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement the listener, so
        // a wrong host fails as soon as the dialog attaches.
        mListener = (CancelFragmentListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dfu_confirmation_dialog_title)
                .setMessage(R.string.dfu_upload_dialog_cancel_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent abortAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
                        // 2: abort
                        abortAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", DfuBaseService.ACTION_ABORT);
                        // Sent through LocalBroadcastManager, so it reaches only receivers
                        // registered in this app's process.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(abortAction);
                        // The listener is called after the abort has been sent, never before.
                        mListener.onCancelUpload();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
