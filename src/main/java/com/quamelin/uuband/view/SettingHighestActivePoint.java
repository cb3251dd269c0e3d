/*
 * Edits the highest active point count kept in the "highestActivePointsCount" preference. The view
 * is built once in onCreate, and the field is filled with the stored value. Save checks that the
 * input is non-empty and below 100, then stores it, shows a toast and broadcasts
 * ACTION_UPDATE_HIGHEST_ACTIVITY_POINT_COUNT so that receivers can reload the value.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

public class SettingHighestActivePoint extends Fragment implements OnClickListener{

	private LinearLayout activePointsBack;
	private EditText activePointsCount;
	private Button activePointsSave;
	private Context mContext;
	private View mRoot;
	public SettingHighestActivePoint(){
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		initUI();
	}
	
	public void initUI(){

		mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_active_highest_point, null, false);
		
		activePointsBack = (LinearLayout) mRoot.findViewById(R.id.setting_active_points_back);
		activePointsSave = (Button) mRoot.findViewById(R.id.setting_active_points_save_btn);
		activePointsCount = (EditText) mRoot.findViewById(R.id.highest_active_point_count);
		
		// Shows 7 when nothing has been stored yet.
		activePointsCount.setText(AppSharedpreference.getInt("highestActivePointsCount", 7)+ "");
		activePointsBack.setOnClickListener(this);
		activePointsSave.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mRoot == null){
			initUI();
		}
		return mRoot;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_active_points_back:
			UUBand.goBackPage();
			break;
		case R.id.setting_active_points_save_btn:
			String input_count = activePointsCount.getText().toString().trim();
			// Because of the trim, input made only of spaces becomes "" and gets the prompt toast.
			if(input_count == null || input_count.equals("")){
				UUBand.showToast(R.string.input_highest_active_point_count);
			} else {
				// Throws NumberFormatException on text that is not an integer. A leading sign is
				// accepted, so "-5" reaches the checks below.
				int count = Integer.parseInt(input_count);
				// Upper bound only: 99 is stored, while 100 is rejected with a toast.
				if(count >= 100){
					UUBand.showToast(R.string.input_highest_active_point_count_less_onehundred);
				} else {
					AppSharedpreference.putInt("highestActivePointsCount", count);
					UUBand.showToast(R.string.save_success_msg);
					// Sent after the store, so receivers that read the preference get the new
					// count.
					Intent intent = new Intent("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_ACTIVITY_POINT_COUNT");
					UUBand.getAppContext().sendBroadcast(intent);
				}
			}
			break;
		default:
			break;
		}
	}
}
