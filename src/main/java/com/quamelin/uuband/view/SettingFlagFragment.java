/*
 * Lists the saved time flags as "time description" rows, lets the user delete a row, and opens the
 * edit page to add a flag. The view and adapter are built once in onCreate. Each onCreateView asks
 * the presenter to reload, and the result arrives through refreshFlagList, which stores it in
 * AppConfig.Time_Flag_List and in the inner adapter. A delete tap passes the row's AVObject to the
 * presenter, which calls back through deleteFlagListItem to drop it from the screen.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingActivityPresenter;
import com.quamelin.uuband.presenter.SettingActivityPresenter.SETTING_PAGE;
import com.quamelin.uuband.presenter.SettingFlagFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingFlagFragment;

import java.util.List;

public class SettingFlagFragment extends Fragment implements OnClickListener, ISettingFlagFragment {

	private LinearLayout setting_flag_back;
	private ImageView add_flag;
	private View mRoot;
	private Context mContext = null;
	private View loadingMask;
	private ListView mTimeFlagListView;
	FlagCollectionListAdapter mFlagCollectionListAdapter;
	SettingFlagFragmentPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mPresenter = new SettingFlagFragmentPresenter(this);
		initUI();
	}

	private void initUI() {
		mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_flag, null, false);
		loadingMask = mRoot.findViewById(R.id.loadingMask);
		loadingMask.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		setting_flag_back = (LinearLayout) mRoot.findViewById(R.id.setting_flag_back_btn);
		add_flag = (ImageView) mRoot.findViewById(R.id.setting_flag_add_btn);
		mTimeFlagListView = (ListView) mRoot.findViewById(R.id.setting_flag_time_description_list);
		mFlagCollectionListAdapter = new FlagCollectionListAdapter();
		mTimeFlagListView.setAdapter(mFlagCollectionListAdapter);

		setting_flag_back.setOnClickListener(this);
		add_flag.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRoot == null) {
			initUI();
		}
		// Runs on every view creation, so coming back from the edit page shows the current flags
		// even though mRoot is reused.
		mPresenter.updateTimeFlagList();
		return mRoot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_flag_back_btn:
			UUBand.goBackPage();
			break;
		case R.id.setting_flag_add_btn:
			SettingActivityPresenter.enterSubPage(SETTING_PAGE.SETTING_FLAG_EDIT);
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
	public void refreshFlagList(List<AVObject> list) {
		// After this line, AppConfig.Time_Flag_List and the adapter both refer to the same List
		// object passed in.
		AppConfig.Time_Flag_List = list;
		mFlagCollectionListAdapter.refreshFlagList(list);
	}

	@Override
	public void deleteFlagListItem(AVObject object) {
		// List.remove(Object) removes the first element that equals the given object and leaves
		// the list unchanged if there is none.
		AppConfig.Time_Flag_List.remove(object);
		mFlagCollectionListAdapter.deleteItem(object);
	}

	/**
	 * The adapter's list is null until the first refreshFlagList, and getCount returns 0 for that
	 * case, so the ListView starts out empty.
	 */
	class FlagCollectionListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AVObject> list;

		public FlagCollectionListAdapter() {
			super();
			// Needs getActivity() to be non-null. It is created from initUI, which runs only after
			// the fragment is attached.
			mInflater = getActivity().getLayoutInflater();
		}

		public void deleteItem(AVObject object) {
			list.remove(object);
			// Makes the ListView re-query the count and rebuild its rows.
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int location) {
			return list == null ? null : list.get(location);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it shifts when an earlier row is removed.
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;

			Log.d("SettingFlagFragment", "Index:" + index);
			// A row view is inflated and given its delete listener only when none can be recycled.
			// The listener reads the position from the tag, so a recycled row deletes whichever
			// item it currently shows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.flag_time_description_list_item, null);

				holder = new ViewHolder();
				holder.flag_time_description_item = (TextView) convertView.findViewById(R.id.setting_flag_time_description_item);
				holder.deleteFlag = (ImageView) convertView.findViewById(R.id.delete_collection_flag);

				holder.deleteFlag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// the tag holds the list position of the row
						int index = (Integer) v.getTag();
						// Maps the tagged position to the object at that index in the current
						// list.
						AVObject object = (AVObject) getItem(index);
						mPresenter.deleteTimeFlag(object);
					}
				});
				// Records the position only at inflation. After reuse it is stale and is used only
				// in the log.
				holder.index = index;
				convertView.setTag(holder);
				Log.d("SettingFlagFragment", "Create view:" + index);
			} else {
				holder = (ViewHolder) convertView.getTag();
				Log.d("SettingFlagFragment", "reuse view:" + index);
			}
			// Updated on every bind, including reuse, so the delete listener sees this row's
			// current position.
			holder.deleteFlag.setTag(index);

			// Joins two AVObject fields with a space; a time of "08:30" and a description of "Run"
			// display as "08:30 Run".
			String flag = list.get(index).getString("flagTime") + " " + list.get(index).getString("flagDescription");
			Log.d("SettingFlagFragment", "Index:" + index + " Create Flag:" + flag + " viewHolder Index:" + holder.index);
			holder.flag_time_description_item.setText(flag);

			return convertView;
		}

		public void refreshFlagList(List<AVObject> list) {
			this.list = list;
			// Goes through the fragment's field, which refers to this same adapter because the
			// fragment creates only one.
			mFlagCollectionListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Getting Reference to Views of the Layout
	 * */
	static class ViewHolder {

		int index;

		TextView flag_time_description_item;
		ImageView deleteFlag;
	}
}
