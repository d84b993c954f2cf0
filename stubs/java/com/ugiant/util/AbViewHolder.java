// Stand-in for the ugiant base library's AbViewHolder: one row's root view with its looked-up children cached.
package com.ugiant.util;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    AbViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
