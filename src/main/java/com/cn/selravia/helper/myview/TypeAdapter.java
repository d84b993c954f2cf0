/*
 * Lists plain strings in spiner_item_layout rows, one row per list entry, for a report-type
 * drop-down.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.selravia.helper.R;

import java.util.List;

/**
 * 报表类型（按日/按时）下拉框的适配器。
 */
public class TypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public TypeAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; unlike AbstractSpinerAdapter, there is no null check and no
        // selected-row marking.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView)).setText(mList.get(position));
        return convertView;
    }
}
