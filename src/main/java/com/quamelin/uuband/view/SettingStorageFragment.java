/*
 * Storage settings page. On creation it shows the stored day limit, or the default when none or 0
 * is stored. It ticks the keep-forever box when the stored value is 0 or less, and asks
 * SettingStorageFragmentPresenter to report used and total space through setStorageBar. While
 * ticked, the box hides the day field. Save writes 0 for keep-forever or the typed number of days.
 */
package com.quamelin.uuband.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingStorageFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingStorageFragment;

/**
 * Shows the space the app's folder takes and sets how many days audio is kept ("audiolimitdays",
 * which UUBand.handleAudioLimit reads; 0 keeps it forever).
 */
public class SettingStorageFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ISettingStorageFragment {
    private View mRoot;
    private View selectTime;
    private EditText audioTimeLimit;
    private CheckBox retainAudioForever;
    private SettingStorageFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_setting_storage, container, false);
        selectTime = mRoot.findViewById(R.id.select_time);
        audioTimeLimit = (EditText) mRoot.findViewById(R.id.audio_time_limit);
        retainAudioForever = (CheckBox) mRoot.findViewById(R.id.retain_audio_forever);
        mRoot.findViewById(R.id.setting_storage_back_btn).setOnClickListener(this);
        mRoot.findViewById(R.id.setting_storage_save_btn).setOnClickListener(this);

        int days = AppSharedpreference.getInt("audiolimitdays", AppConfig.Audio_Limit_Initial_Days);
        // A stored value of 0 or below means keep forever, so the field shows the default instead,
        // ready for when the box is unticked.
        audioTimeLimit.setText((days > 0 ? days : AppConfig.Audio_Limit_Initial_Days) + "");
        // The listener is attached before setChecked so that a stored 0 hides the day field
        // straight away.
        retainAudioForever.setOnCheckedChangeListener(this);
        retainAudioForever.setChecked(days <= 0);

        presenter = new SettingStorageFragmentPresenter(this);
        presenter.setBarSpace();
        return mRoot;
    }

    /**
     * The percentage multiplies by 100 before an integer division, e.g. 3 used of 16 gives 18, and
     * total must not be 0. The label divides both values by Constants.GB and prints two decimals.
     */
    @Override
    public void setStorageBar(long used, long total) {
        ((ProgressBar) mRoot.findViewById(R.id.divece_storage)).setProgress((int) (used * 100 / total));
        ((TextView) mRoot.findViewById(R.id.storage_used_txt)).setText(
                String.format("%.2fG/%.2fG", used / Constants.GB, total / Constants.GB));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeping audio forever needs no day count, so the field is hidden while the box is
        // ticked.
        selectTime.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_storage_back_btn:
                UUBand.goBackPage();
                break;
            case R.id.setting_storage_save_btn:
                String days = audioTimeLimit.getText().toString().trim();
                // A ticked box wins: 0 is stored whatever the field holds.
                if (retainAudioForever.isChecked()) {
                    AppSharedpreference.putInt("audiolimitdays", 0);
                    UUBand.showToast(R.string.save_success_msg);
                } else if (!days.matches("[1-9][0-9]{0,2}")) {
                    // 1 to 999 days
                    UUBand.showToast(R.string.please_input_save_days);
                } else {
                    // The pattern above admits only 1 to 999 with no leading zero: "30" passes,
                    // while "0", "030" and "1000" do not, so parseInt cannot fail here.
                    AppSharedpreference.putInt("audiolimitdays", Integer.parseInt(days));
                    UUBand.showToast(R.string.save_success_msg);
                }
                break;
            default:
                break;
        }
    }
}
