/*
 * Screen for entering a flag's time and description and passing them to the presenter to save. The
 * view tree is inflated once in onCreate and reused by onCreateView. The back button, the time
 * field and the save button all go through one onClick. A 24-hour TimePickerDialog writes the
 * formatted time into timeEditString, and the cancel and dismiss listeners share isCancel to
 * decide whether that text is copied into the field. The presenter reports back through the
 * loading-mask and error-message methods.
 */
package com.quamelin.uuband.view;

import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingEditFlagFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingEditFlagFragment;

import java.util.Calendar;

public class SettingEditFlagFragment extends Fragment implements OnClickListener, ISettingEditFlagFragment {

	private LinearLayout setting_flag_edit_back;
	private Button setting_flag_edit_save;
	private View mRoot;
	private Context mContext = null;
	private TextView setting_flag_edit_error_msg;
	private View loadingMask;
	private SettingEditFlagFragmentPresenter mPresenter;
	EditText setting_flag_edit_time;
	private EditText setting_flag_edit_description;
	/**
	 * Taken once when the fragment is created, so the picker always opens at that moment's hour
	 * and minute, not at the time of the click.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Written by onTimeSet and read by the dismiss listener and by save. It stays null until a
	 * time has been picked.
	 */
	String timeEditString;
	/**
	 * Set to true only by the cancel listener and read by the dismiss listener of the same dialog.
	 */
	boolean isCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mPresenter = new SettingEditFlagFragmentPresenter(this);
		initUI();
	}

	private void initUI() {
		// Kept in mRoot so that onCreateView hands back this same tree instead of inflating a new
		// one.
		mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_edit_flag, null, false);
		loadingMask = mRoot.findViewById(R.id.loadingMask);
		// Returning true consumes every touch, so while the mask is visible the controls beneath
		// it get no input.
		loadingMask.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		setting_flag_edit_back = (LinearLayout) mRoot.findViewById(R.id.setting_flagedit_back_btn);
		setting_flag_edit_save = (Button) mRoot.findViewById(R.id.setting_flagedit_save_btn);
		setting_flag_edit_time = (EditText) mRoot.findViewById(R.id.setting_flag_edit_time);
		setting_flag_edit_description = (EditText) mRoot.findViewById(R.id.setting_flag_edit_description);
		setting_flag_edit_error_msg = (TextView) mRoot.findViewById(R.id.setting_flag_edit_error_msg);

		setting_flag_edit_back.setOnClickListener(this);
		setting_flag_edit_save.setOnClickListener(this);
		setting_flag_edit_time.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRoot == null) {
			initUI();
		}
		return mRoot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_flagedit_back_btn:
			UUBand.goBackPage();
			break;
		case R.id.setting_flag_edit_time:
			// Reset before each dialog opens, so a cancel on an earlier dialog does not block this
			// one's result.
			isCancel = false;
			TimePickerDialog tpd = new TimePickerDialog(mContext, new OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String hourString = "";
					// Pads to two digits: hour 7 and minute 5 give "07:05", while 14 and 30 give
					// "14:30".
					if (hourOfDay < 10) {
						hourString += 0 + "" + hourOfDay;
					} else
						hourString += hourOfDay + "";
					String minString = "";
					if (minute < 10)
						minString += 0 + "" + minute;
					else
						minString += minute + "";

					timeEditString = hourString + ":" + minString;
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

			Log.d("TimePickerDialog", tpd + "");
			tpd.show();
			// Dialog.cancel() runs the cancel listener before dismissing, so onDismiss already
			// sees isCancel as true when the user backs out.
			tpd.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					isCancel = true;
				}
			});

			tpd.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// only take over the picked time if the dialog was not cancelled
					if (!isCancel)
						setting_flag_edit_time.setText(timeEditString);
				}
			});
			break;
		case R.id.setting_flagedit_save_btn:
			// Sends timeEditString, the last picked time, not the text currently in the time
			// field.
			mPresenter.saveFlagSet(timeEditString, setting_flag_edit_description.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void hideLoadingMask() {
		loadingMask.setVisibility(View.GONE);
	}

	@Override
	public void showLoadingMask() {
		loadingMask.setVisibility(View.VISIBLE);
	}

	@Override
	public void showErrorMsg(int msgID) {
		// msgID is a string resource id, not literal text.
		setting_flag_edit_error_msg.setText(msgID);
	}
}
