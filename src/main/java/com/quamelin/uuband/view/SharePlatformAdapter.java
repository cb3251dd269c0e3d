/*
 * Adapter for the share grid. getCount and getItem read the given list and treat null as empty.
 * getView binds each SharePlatformIcon's icon resource and name into a recycled row.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.SharePlatformIcon;

import java.util.List;

/**
 * The share panel's grid: one icon and name per target, in the order of the list.
 */
public class SharePlatformAdapter extends BaseAdapter {
    private List<SharePlatformIcon> list;
    private LayoutInflater mInflater;

    public SharePlatformAdapter(Context context, List<SharePlatformIcon> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list shows an empty grid rather than throwing.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the grid has none to reuse. A reused row carries its
        // ViewHolder as its tag, which saves the findViewById calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.share_platform_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.platform_img_icon);
            holder.name = (TextView) view.findViewById(R.id.platform_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The fields are set on every call, new or reused, so a recycled row never keeps another
        // item's icon or name.
        SharePlatformIcon platform = list.get(position);
        holder.icon.setImageResource(platform.getIconResId());
        holder.name.setText(platform.getName());
        return view;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
