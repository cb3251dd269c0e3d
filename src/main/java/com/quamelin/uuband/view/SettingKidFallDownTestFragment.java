/*
 * A one-switch page. The switch starts from the stored "isOpenFallDownTest" flag, which is false
 * when unset, and each toggle writes the new state straight back, with no save button. The back
 * button returns to the previous settings page.
 */
package com.quamelin.uuband.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

/**
 * Turns the fall-down count on the main screen on or off, kept as "isOpenFallDownTest".
 */
public class SettingKidFallDownTestFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_kid_fall_down_test, container, false);
        mRoot.findViewById(R.id.setting_user_back_btn).setOnClickListener(this);
        Switch openFallDownTest = (Switch) mRoot.findViewById(R.id.btn_open_fall_down_test);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not trigger a write back.
        openFallDownTest.setChecked(AppSharedpreference.getBoolean("isOpenFallDownTest", false));
        openFallDownTest.setOnCheckedChangeListener(this);
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        UUBand.goBackPage();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved at once on each toggle, so leaving by Back keeps the last position.
        AppSharedpreference.putBoolean("isOpenFallDownTest", isChecked);
    }
}
