/*
 * Lets the user reset a password by entering a phone number or an email address, prefilled from
 * the stored user name. A click shows the loading mask, sorts the trimmed input on a worker
 * thread, then returns to the UI thread to call the matching presenter method, or to hide the mask
 * when no request is made. The presenter gets this fragment as its view and can drive the mask and
 * the prefill through the interface methods.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.ResetPasswordPresenter;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.viewInterface.IResetPasswordFragment;

public class ResetPasswordFragment extends Fragment implements
		IResetPasswordFragment {

	/**
	 * Created in initUI with this fragment as its view, and rebuilt whenever initUI runs again.
	 */
	ResetPasswordPresenter mPresenter;

	EditText mInputUserName;
	private Button mResetPasswordBtn;
	private View mRoot;
	private View ResetPasswordLoading;
	Activity mContext = null;
	private ViewGroup mContainer = null;

	private void initUI() {
		mRoot = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_reset_password, null, false);
		mPresenter = new ResetPasswordPresenter(this);
		mResetPasswordBtn = (Button) mRoot.findViewById(R.id.reset_password_btn);
		mResetPasswordBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time, after initUI has assigned the field. Spaces are trimmed, so
				// input of only spaces takes the empty-account branch.
				final String userName = mInputUserName.getText().toString().trim();
				showLoadingMask();
				new Thread(new Runnable() {
					
					@Override
					public void run() {

						// Phone is checked before email, so input that passes both checks is reset
						// by phone.
						if (Util.isPhoneNumber(userName)) {
							mContext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Presenter calls are posted back to the UI thread, and the
									// mask stays visible for the presenter to hide.
									mPresenter.resetPasswordByPhone(userName);
								}
							});
						} 
						else if (Util.isEmail(userName)) {
							mContext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mPresenter.resetPasswordByEmail(userName);
								}
							});
						} 
						else if (userName.equals("")) {
							mContext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									hideLoadingMask();
									UUBand.showToast(R.string.please_input_the_account);
								}
							});
						}
						else {
							// No reset request is made, so release the mask
							mContext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									hideLoadingMask();
								}
							});
						}
					}
				}).start();
			}
		});
		// Assigned before the prefill below, so a call back into setUserName finds the field set.
		mInputUserName = (EditText) mRoot
				.findViewById(R.id.input_phonenumber_or_email);
		mPresenter.setUserName();
		ResetPasswordLoading = mRoot.findViewById(R.id.loadingMaskResetPassword);
		// Swallow touches while the loading mask is shown
		ResetPasswordLoading.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void hideLoadingMask() {
		ResetPasswordLoading.setVisibility(View.GONE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The root view is built here from the host activity, so onCreateView normally returns it
		// without inflating again.
		super.onCreate(savedInstanceState);

		mContext = this.getActivity();

		initUI();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root instance is returned on each view recreation and is only rebuilt if it was
		// never made.
		if (null == mRoot) {
			initUI();
		}
		return mRoot;
	}

	@Override
	public void setUserName() {
		
		// Empty when no user name is stored.
		mInputUserName.setText(AppSharedpreference.getString("userName", ""));
	
	}

	@Override
	public void showLoadingMask() {
		ResetPasswordLoading.setVisibility(View.VISIBLE);
	}

}
