/*
 * Lets the user choose between finding the audio server automatically and entering its IP, then
 * saves that choice. The mode lives in is_auto_find_pc, which is loaded from the
 * "isAutoFindServer" preference and flipped by the two mode buttons. Button highlighting and the
 * visibility of the IP row follow the mode. Saving in auto mode writes the preference directly,
 * while assign mode hands the typed text to the presenter, which reports problems through
 * showIPErrorMsg.
 */
package com.quamelin.uuband.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingGetAudioFragmentPrestenter;
import com.quamelin.uuband.viewInterface.ISettingGetAudioFragment;

public class SettingGetAudioFragment extends Fragment implements OnClickListener, ISettingGetAudioFragment {

	private LinearLayout setting_audio_btn_back;
	private Button btn_auto_find, btn_assign_ip;
	private View view;
	private Button setting_audio_play_set;
	private EditText input_ip;
	private TextView input_ip_error_remind;
	private SettingGetAudioFragmentPrestenter settingGetAudioFragmentPrestenter;
	private boolean is_auto_find_pc;

	public SettingGetAudioFragment() {
		// Read when the instance is constructed, with true as the default when nothing has been
		// saved.
		is_auto_find_pc = AppSharedpreference.getBoolean("isAutoFindServer", true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each call inflates a new tree, and initGui rebuilds the presenter and rebinds every view
		// against it.
		view = inflater.inflate(R.layout.fragment_setting_get_audio, container, false);
		initGui();
		return view;
	}

	/**
	 * Highlights the given button and resets the other one. Any other id changes neither.
	 */
	public void changeButtonColor(int buttonId) {
		if (buttonId == R.id.button_autofind) {
			btn_auto_find.setBackgroundResource(R.drawable.highlight_button);
			btn_assign_ip.setBackgroundResource(R.drawable.auto_discover_assign_ip);
		} else if (buttonId == R.id.button_assign_ip) {
			btn_assign_ip.setBackgroundResource(R.drawable.highlight_button);
			btn_auto_find.setBackgroundResource(R.drawable.auto_discover_assign_ip);
		}
	}

	public void defaultAssignIP() {
		view.findViewById(R.id.visible_input_ip).setVisibility(View.VISIBLE);
		// Fills the field with the stored IP, or an empty string if none is saved, overwriting
		// anything already typed.
		String ip = AppSharedpreference.getString("assignServerIP", "");
		input_ip.setText(ip);
	}

	public void initGui() {
		settingGetAudioFragmentPrestenter = new SettingGetAudioFragmentPrestenter(this);

		setting_audio_btn_back = (LinearLayout) view.findViewById(R.id.setting_audio_btn_back);
		btn_auto_find = (Button) view.findViewById(R.id.button_autofind);
		btn_assign_ip = (Button) view.findViewById(R.id.button_assign_ip);
		setting_audio_play_set = (Button) view.findViewById(R.id.setting_audio_play_save_btn);
		input_ip = (EditText) view.findViewById(R.id.input_ip);
		input_ip_error_remind = (TextView) view.findViewById(R.id.error_remind);

		// Only the chosen button is highlighted at start; the other keeps the background from its
		// layout.
		if (is_auto_find_pc) {
			btn_auto_find.setBackgroundResource(R.drawable.highlight_button);
		} else {
			btn_assign_ip.setBackgroundResource(R.drawable.highlight_button);
			defaultAssignIP();
		}
		setting_audio_btn_back.setOnClickListener(this);
		btn_auto_find.setOnClickListener(this);
		btn_assign_ip.setOnClickListener(this);
		setting_audio_play_set.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_audio_btn_back:
			UUBand.goBackPage();
			break;
		case R.id.button_autofind:
			changeButtonColor(R.id.button_autofind);
			view.findViewById(R.id.visible_input_ip).setVisibility(View.INVISIBLE);
			// Clears any earlier IP error so that it is not left showing in auto mode.
			if (input_ip_error_remind.getText() != null && input_ip_error_remind.getText() != "")
				input_ip_error_remind.setText("");
			// The mode change stays in memory until Save is pressed.
			is_auto_find_pc = true;
			break;
		case R.id.button_assign_ip:
			changeButtonColor(R.id.button_assign_ip);
			defaultAssignIP();
			is_auto_find_pc = false;
			Log.d("btn_status", is_auto_find_pc + "");
			break;
		case R.id.setting_audio_play_save_btn:
			if (is_auto_find_pc) {
				// Auto mode writes only the flag and leaves any stored IP as it was.
				AppSharedpreference.putBoolean("isAutoFindServer", true);
				UUBand.showToast(R.string.save_success_msg);
			} else {
				String inputIP = input_ip.getText().toString();
				// Checking and storing the IP is left to the presenter, including any change to
				// "isAutoFindServer".
				settingGetAudioFragmentPrestenter.saveIP(inputIP);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showIPErrorMsg(int id) {
		input_ip_error_remind.setText(id);
	}
}
