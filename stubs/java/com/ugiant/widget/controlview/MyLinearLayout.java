// Stand-in for the ugiant base library's MyLinearLayout: switches between its own children (data) and an inflated empty or loading view.
package com.ugiant.widget.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private View stateView;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the state view and shows every own child again. */
    public void showData() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public View showEmpty(int layoutResId) {
        return showState(layoutResId);
    }

    public View showLoading(int layoutResId) {
        return showState(layoutResId);
    }

    private View showState(int layoutResId) {
        showData();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        stateView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return stateView;
    }
}
