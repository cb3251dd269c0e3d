/*
 * Builds a naming dialog for a cut audio clip: Confirm stores a non-empty name in
 * AppConfig.CurrentCutAudioName, notifies the optional callback and closes the dialog, while
 * Cancel only closes it.
 */
package com.quamelin.uuband.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

public class NameCutAudioDialog {

    public static Dialog create(Context context, final Callback callback) {
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(R.layout.name_cut_audio_dialog);

        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_confirm);
        final EditText cutAudioName = (EditText) dialog.findViewById(R.id.cut_audio_name);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = cutAudioName.getText().toString();
                // Only the exact empty string is refused, with a toast and the dialog left open;
                // the text is not trimmed, so a name made of spaces is accepted.
                if (!name.equals("")) {
                    // Stored before the callback runs, so onConfirmed can read the new name from
                    // AppConfig.
                    AppConfig.CurrentCutAudioName = name;
                    // The callback may be null; the name is still stored and the dialog closed.
                    if (callback != null)
                        callback.onConfirmed();
                    dialog.cancel();
                } else {
                    UUBand.showToast(R.string.empty_cut_audio_name_tip);
                }
            }
        });
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    public interface Callback {
        public void onConfirmed();
    }
}
