/*
 * Connects each annotated view field of the detail screen to its view in a given source, and later
 * clears those fields. bind looks up every id through the finder, casts the view to the field's
 * type and stores it on the target. The back button also gets a click listener that calls the
 * target's onViewClicked. unbind sets each field that bind assigned back to null.
 */
package com.cn.selravia.helper.Tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;

public class ReportLossHistoryDetailActivity$$ViewBinder<T extends ReportLossHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method because this one view serves both;
    // it is the text the finder reports when the id cannot be found.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // The debouncing listener lets one tap through and ignores taps that follow it before the next
    // frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current_machine, "field 'mTvCurrentMachine'");
    target.mTvCurrentMachine = finder.castView(view, R.id.tv_current_machine, "field 'mTvCurrentMachine'");
    view = finder.findRequiredView(source, R.id.tv_current_good, "field 'mTvCurrentGood'");
    target.mTvCurrentGood = finder.castView(view, R.id.tv_current_good, "field 'mTvCurrentGood'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_loss_time, "field 'mTvLossTime'");
    target.mTvLossTime = finder.castView(view, R.id.tv_loss_time, "field 'mTvLossTime'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_img_root, "field 'mLlImgRoot'");
    target.mLlImgRoot = finder.castView(view, R.id.ll_img_root, "field 'mLlImgRoot'");
    // Layout id tv_other feeds the field named mTvLossOther; the names differ, so renaming either
    // must keep this pair in step.
    view = finder.findRequiredView(source, R.id.tv_other, "field 'mTvLossOther'");
    target.mTvLossOther = finder.castView(view, R.id.tv_other, "field 'mTvLossOther'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvCurrentMachine = null;
    target.mTvCurrentGood = null;
    target.mTvNum = null;
    target.mTvLossTime = null;
    target.mRecyclerView = null;
    target.mLlImgRoot = null;
    target.mTvLossOther = null;
  }
}
