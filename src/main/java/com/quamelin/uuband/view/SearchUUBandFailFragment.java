/*
 * Shows the screen for a failed band search, with a button that returns to the previous page. Each
 * time the view is built, an enabled Bluetooth adapter is switched off and then switched on again
 * from a worker thread.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SearchUUBandFailFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISearchUUBandFailFragment;

public class SearchUUBandFailFragment extends Fragment implements
		ISearchUUBandFailFragment {

	private View mRoot;
	private Context mContext = null;
	private ViewGroup mContainer = null;
	private Button mRepeatSearch;
	private SearchUUBandFailFragmentPresenter mPresenter;

	private void initUI() {
		mRoot = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_seach_uuband_fail, null, false);
		mPresenter = new SearchUUBandFailFragmentPresenter(this);
		mRepeatSearch = (Button) mRoot.findViewById(R.id.repeat_search_btn);
		mRepeatSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry button only navigates back. It starts no search itself.
				UUBand.goBackPage();
			}
		});
		// Restart the Bluetooth adapter
		if (UUBand.getBluetoothService().getBluetoothAdapter().isEnabled()) {
			UUBand.getBluetoothService().getBluetoothAdapter().disable();
			new Thread(new Runnable() {
				public void run() {
					try {
						// Waits 100 ms after the disable request before enabling again. An
						// interrupt or any other exception is swallowed, which leaves the adapter
						// off.
						Thread.sleep(100);
						UUBand.getBluetoothService().getBluetoothAdapter()
								.enable();
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();

		// Building the view here triggers the Bluetooth restart once per fragment creation, and
		// onCreateView repeats it only if no root exists.
		initUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == mRoot) {
			initUI();
		}
		return mRoot;
	}

}
