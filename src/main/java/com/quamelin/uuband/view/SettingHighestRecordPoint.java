/*
 * Edits the highest record point count kept in the "highestRecordPointsCount" preference. Save
 * checks that the input is non-empty and below 100, then stores it, shows a toast and broadcasts
 * ACTION_UPDATE_HIGHEST_VOICE_POINT_COUNT. Unlike the active point screen, the view is built
 * lazily in the first onCreateView.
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

public class SettingHighestRecordPoint extends Fragment implements OnClickListener{
	private Context mContext;
	private LinearLayout recordPointsBack;
	private EditText recordPointsCount;
	private Button recordPointsSave;
	private View mRoot;
	public SettingHighestRecordPoint(){
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captures only the context here. initUI waits for onCreateView, which needs mContext to
		// be set already.
		mContext = getActivity();
	}
	
	public void initUI(){

		mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_record_highest_point, null, false);
		
		recordPointsBack = (LinearLayout) mRoot.findViewById(R.id.setting_record_points_back);
		recordPointsSave = (Button) mRoot.findViewById(R.id.setting_record_points_save_btn);
		recordPointsCount = (EditText) mRoot.findViewById(R.id.highest_record_voice_count);
		
		// Shows 7 when nothing has been stored yet.
		recordPointsCount.setText(AppSharedpreference.getInt("highestRecordPointsCount", 7)+ "");
		recordPointsBack.setOnClickListener(this);
		recordPointsSave.setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.setting_record_points_back:
			UUBand.goBackPage();
			break;
		case R.id.setting_record_points_save_btn:
			String input_count = recordPointsCount.getText().toString().trim();	
			// Because of the trim, input made only of spaces becomes "" and gets the prompt toast.
			if(input_count == null || input_count.equals("")){
				UUBand.showToast(R.string.input_highest_record_point_count);
			} else {
				// Throws NumberFormatException on text that is not an integer. A leading sign is
				// accepted, so "-5" passes the check below.
				int count = Integer.parseInt(input_count);	
				// Upper bound only: 99 is stored, while 100 is rejected with a toast.
				if(count >= 100){
					UUBand.showToast(R.string.input_highest_record_point_count_less_onehundred);
				} else{
					AppSharedpreference.putInt("highestRecordPointsCount", count);
					UUBand.showToast(R.string.save_success_msg);
					// Sent after the store, so receivers that read the preference get the new
					// count.
					Intent intent = new Intent("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_VOICE_POINT_COUNT");
					UUBand.getAppContext().sendBroadcast(intent);
				}
			}	
			break;
		default:
			break;
		}
	}
}
