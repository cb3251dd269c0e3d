/*
 * Shows a drop-down popup that lists dates as text and reports which row was tapped. The caller
 * passes the dates to refreshData, and the inner adapter reads them straight from the outer
 * mDayList and formats each one as a four-digit year, two-digit month and two-digit day with no
 * separators. Tapping a row dismisses the popup first, then passes the row's index to the listener
 * set with setItemListener.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamelin.uuband.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DayListPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    ArrayList<Date> mDayList;
    DayListAdapter mAdapter;
    public interface IOnItemSelectListener{
        void onItemClick(int position);
    }

    private IOnItemSelectListener mItemSelectListener;

    public DayListPopWindow(Context cntext) {
        super(cntext);
        mContext = cntext;
        // Set before init so the adapter's getView has an inflater when the list first draws rows.
        mLayoutInflater = LayoutInflater.from(mContext);

        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_day_list_pop_window, null);
        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The transparent ColorDrawable gives the window a background with no visible colour
        // around the list.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new DayListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    LayoutInflater mLayoutInflater ;
    /**
     * Non-static, so it reads the outer mDayList and mLayoutInflater directly and always shows the
     * latest list.
     */
    public class DayListAdapter extends BaseAdapter{
        private Context mContext;
        public DayListAdapter(Context context){
            mContext = context;
        }
        @Override
        public int getCount() {
            // Shows no rows until refreshData has been given a list.
            return mDayList == null? 0 : mDayList.size();
        }

        @Override
        public String getItem(int i) {
            // Returns the formatted string rather than the Date, or null for a null entry.
            Date date = mDayList.get(i);
            if(date != null){
                SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyyMMdd");
                return mDayFormat.format(date);
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused; only its text is replaced.
            if(view == null){
                view = mLayoutInflater.inflate(R.layout.layout_day_list_item, null);
            }

            try{
                TextView tvDate = (TextView)view.findViewById(R.id.txt_date);
                SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyyMMdd");
                // A null entry throws inside format; the catch logs it, and a recycled row then
                // keeps its old text.
                String date = mDayFormat.format(mDayList.get(i));
                tvDate.setText(date);

            }catch (Exception e){
                Log.d("DayList", "get item error:" + e.getMessage());
            }
            return view;
        }
    }

    public void refreshData( ArrayList<Date> dayList){
        // A null argument keeps the previous list, but the adapter is still told to refresh.
        if(dayList!=null)
            mDayList = dayList;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dismissed before the callback; the index is a position in the list last passed to
        // refreshData.
        dismiss();
        if(mItemSelectListener != null){
            mItemSelectListener.onItemClick(i);
        }
    }

    public void setItemListener(IOnItemSelectListener listener){
        mItemSelectListener = listener;
    }
}
