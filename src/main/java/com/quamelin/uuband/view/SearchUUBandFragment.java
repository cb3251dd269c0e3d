/*
 * Drives the band search screen by checking Bluetooth LE on each resume, then either starting a
 * device search through the presenter or asking the user to turn Bluetooth on. The presenter gets
 * this fragment as its view and can start and stop a spinning logo through the interface. The root
 * view is built in onCreate, and the rotation is rebuilt on every onCreateView.
 */
package com.quamelin.uuband.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SearchUUBandFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISearchUUBandFragment;

public class SearchUUBandFragment extends Fragment implements
		ISearchUUBandFragment {
	private RotateAnimation rotateAnimation;

	private View mRoot;
	private Activity mContext = null;
	private ViewGroup mContainer = null;

	private SearchUUBandFragmentPresenter mPresenter;
	private BluetoothAdapter mBluetoothAdapter;
	private ImageView searchLogo;

	private void initUI() {
		mRoot = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_search_uuband, null, false);
		mPresenter = new SearchUUBandFragmentPresenter(this);
		searchLogo = (ImageView) mRoot.findViewById(R.id.searching_logo);
	}

	@Override
	public Activity getFragmentActivity() {
		// The activity captured in onCreate, which is null before onCreate runs.
		return mContext;
	}

	@Override
	public void initRotateAnimation() {
		// Turns from 0 to 359 degrees about the view's centre, one turn per 1500 ms, repeating
		// without end.
		rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		//设置转换后的保持状态
		rotateAnimation.setFillAfter(true);
		//匀速旋转
		rotateAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();

		initUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == mRoot) {
			initUI();
		}
		// Replaces the animation object each time the view is requested, so startAnimation uses
		// the latest one.
		initRotateAnimation();
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onResume() {
		super.onResume();

		// A missing LE feature and a null adapter both show the same unsupported message, and no
		// search is made in either case.
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			UUBand.showToast(getResources().getString(
					R.string.not_support_bluetoothle));
		} else {
			mBluetoothAdapter = UUBand.getBluetoothService()
					.getBluetoothAdapter();
			if (mBluetoothAdapter == null) {
				UUBand.showToast(getResources().getString(
						R.string.not_support_bluetoothle));
			} else {
				// 先实现权限需求，才能扫描设备
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Android M Permission check
					if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						// Request code 1. The flow does not wait for the answer and goes straight
						// on to the adapter check.
						mContext.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
					}
				}
				// This runs on every resume, so after the user returns from the enable prompt, the
				// check runs again and can start the search.
				if (!mBluetoothAdapter.isEnabled()) {
					// Bluetooth is not enable :)
					UUBand.showToast(R.string.open_bluetooth_tip);
					// 请求打开蓝牙
					startActivity(new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE));
					// Reports the scan as finished straight away because no scan was started.
					mPresenter.scanFinishCallback();
				} else {
					mPresenter.searchBlueToothDevice();
				}
			}
		}

	}

	@Override
	public void startAnimation() {
		// The instanceof test is also false for null, so the call is skipped if the logo view was
		// not found.
		if (searchLogo instanceof ImageView) {
			searchLogo.startAnimation(rotateAnimation);
		}
	}

	@Override
	public void stopAnimation() {
		if (searchLogo instanceof ImageView) {
            searchLogo.clearAnimation();
        }
	}

}
