/*
 * Binds ten views from the activity's layout into the matching fields of a
 * ReportLossHistoryActivity and wires its click handling. bind looks up each view by resource id
 * through the finder, casts it to the field's type and stores it on the target. Only the back
 * button, the start-time text and the machine selector get click listeners, and each of those
 * forwards to target.onViewClicked. unbind sets every field it filled back to null.
 */
package com.cn.selravia.helper.Tool;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.widget.AutoLoadRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ReportLossHistoryActivity$$ViewBinder<T extends ReportLossHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the view as mandatory and fails with the description text if the id
    // is missing from the layout. That text also names the method bound to the view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps reach
    // onViewClicked once. Each listener is attached to the freshly found view before the variable
    // is reused.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onViewClicked'");
    target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sel_mach, "field 'mTvSelMach' and method 'onViewClicked'");
    target.mTvSelMach = finder.castView(view, R.id.tv_sel_mach, "field 'mTvSelMach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clears exactly the ten fields that bind filled, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvStartTime = null;
    target.mTvSelMach = null;
    target.mRecyclerView = null;
    target.mTv = null;
    target.mIv = null;
    target.mEmptyView = null;
    target.mLlEmpty = null;
    target.mSwipeRefreshLayout = null;
  }
}
