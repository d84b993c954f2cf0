/*
 * Binds the check history screen's views into the activity's fields and wires their clicks. bind
 * looks up each view by resource id and casts it to the field's type; every lookup is required, so
 * a missing view fails during bind. The back button, start time text and machine text each get a
 * click listener that passes the clicked view to the activity's onViewClicked, which switches on
 * its id. unbind sets all six fields to null.
 */
package com.cn.selravia.helper.Tool;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.widget.AutoLoadRecyclerView;

public class CheckHistoryActivity$$ViewBinder<T extends com.cn.selravia.helper.Tool.CheckHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description names the field, and where one exists the method, so that a failed
   * lookup or cast can say which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = (Button) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (AutoLoadRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = (View) finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onViewClicked'");
    target.mTvStartTime = (TextView) finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_sel_mach, "field 'mTvSelMach' and method 'onViewClicked'");
    target.mTvSelMach = (TextView) finder.castView(view, R.id.tv_sel_mach, "field 'mTvSelMach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLlEmpty = null;
    target.mTvStartTime = null;
    target.mTvSelMach = null;
  }
}
