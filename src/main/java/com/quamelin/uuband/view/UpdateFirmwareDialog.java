/*
 * Builds a firmware-update dialog with confirm and cancel buttons. Confirm calls the optional
 * callback and then cancels the dialog; cancel only cancels it. The caller must show the returned
 * dialog.
 */
package com.quamelin.uuband.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quamelin.uuband.app.R;

public class UpdateFirmwareDialog {

    public interface Callback {
        /**
         * 弹出框，用户点击了确认按钮
         */
        void onConfirmed();
    }

    public static Dialog create(Context context, final Callback callback) {
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(R.layout.update_firmware_dialog);

        ((Button) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed, in which case confirm just closes the dialog.
                if (callback != null) {
                    callback.onConfirmed();
                }
                // cancel() also fires any cancel listener the caller set on the returned dialog.
                dialog.cancel();
            }
        });

        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }
}
