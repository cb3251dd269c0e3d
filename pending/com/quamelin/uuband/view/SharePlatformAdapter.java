// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quamelin.uuband.bean.SharePlatformIcon;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {
    public SharePlatformAdapter(Context context, List<SharePlatformIcon> data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getItem(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getItemId(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }
}
