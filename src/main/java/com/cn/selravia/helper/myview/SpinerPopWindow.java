/*
 * A drop-down popup holding one ListView. The caller supplies an AbstractSpinerAdapter and an
 * IOnItemSelectListener, and tapping a row closes the popup and reports the row position to that
 * listener.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.selravia.helper.R;

/**
 * 下拉选择框：点一行后关闭并回调该行位置，点外面关闭。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touches and the back key; together with the background
        // drawable set below, this lets it close on an outside tap.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Sets the adapter directly on the inner ListView.
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup closes before the listener runs. With no listener set, a tap only closes it.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
