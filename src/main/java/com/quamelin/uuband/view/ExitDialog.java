/*
 * Builds, but does not show, a dialog from the exit layout: confirm calls the optional callback
 * without closing the dialog, and cancel closes it.
 */
package com.quamelin.uuband.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quamelin.uuband.app.R;

public class ExitDialog {
    public static Dialog create(Context context, final Callback callback) {
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(R.layout.exit_dialog);
        Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here, so the callback must close it if needed.
                if (callback != null) callback.onConfirmed();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        return dialog;
    }

    public static interface Callback {
        void onConfirmed();
    }
}
