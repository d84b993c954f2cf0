/*
 * ViewHolder that caches findViewById results per id in a SparseArray. Each child view is searched
 * once per holder, and later getView calls for the same id are map lookups.
 */
package com.cn.selravia.helper.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView 的通用 ViewHolder，缓存按 id 找到的子控件。
 */
public class BaseRecycleHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseRecycleHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found is stored as null, so the next call searches the tree again.
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }
}
