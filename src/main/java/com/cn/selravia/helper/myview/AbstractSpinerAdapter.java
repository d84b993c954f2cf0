/*
 * Adapts a list of any item type for a drop-down: each row shows the item's String.valueOf text,
 * and the row at the selected index is marked selected. Callers pass in a list and a selected
 * position through refreshData. IOnItemSelectListener is the callback type that SpinerPopWindow
 * uses to report a tapped position.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.selravia.helper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的列表适配器，每行显示条目的 toString()，选中的行处于 selected 状态。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    /**
     * Starts at 0, so the first row counts as selected until refreshData runs.
     */
    private int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // Keeps the caller's list itself, so later edits to that list appear after
        // notifyDataSetChanged.
        mObjects = objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        // 只用 toString()，条目可以是任何类型
        textView.setText(String.valueOf(getItem(pos)));
        // The selected state lets the row layout's state-based styling mark the chosen row.
        textView.setSelected(pos == mSelectItem);
        return convertView;
    }
}
