/*
 * Connects CheckHistoryDetailActivity's view fields to the views of its inflated layout, and
 * releases them again. bind looks up each id in source through the Finder, casts the view to the
 * field's type and assigns it. It also attaches a debounced click handler to the back button that
 * calls onViewClicked. unbind clears the same fourteen fields. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.cn.selravia.helper.Tool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;

public class CheckHistoryDetailActivity$$ViewBinder<T extends CheckHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is missing from source, and its quoted text names
   * the field or method in that error. The one local view is reused for every lookup, so the
   * listener below must be attached before view is reassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // The debouncing listener ignores further clicks on debounced views until a posted runnable
    // turns them back on, then forwards this click to the activity's back handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current_machine, "field 'mTvCurrentMachine'");
    target.mTvCurrentMachine = finder.castView(view, R.id.tv_current_machine, "field 'mTvCurrentMachine'");
    view = finder.findRequiredView(source, R.id.tv_check_name, "field 'mTvCheckName'");
    target.mTvCheckName = finder.castView(view, R.id.tv_check_name, "field 'mTvCheckName'");
    view = finder.findRequiredView(source, R.id.tv_check_time, "field 'mTvCheckTime'");
    target.mTvCheckTime = finder.castView(view, R.id.tv_check_time, "field 'mTvCheckTime'");
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'mTvQrCode'");
    target.mTvQrCode = finder.castView(view, R.id.tv_qr_code, "field 'mTvQrCode'");
    view = finder.findRequiredView(source, R.id.tv_machine, "field 'mTvMachine'");
    target.mTvMachine = finder.castView(view, R.id.tv_machine, "field 'mTvMachine'");
    view = finder.findRequiredView(source, R.id.tv_goods, "field 'mTvGoods'");
    target.mTvGoods = finder.castView(view, R.id.tv_goods, "field 'mTvGoods'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'");
    target.mTvPosition = finder.castView(view, R.id.tv_position, "field 'mTvPosition'");
    view = finder.findRequiredView(source, R.id.tv_clean, "field 'mTvClean'");
    target.mTvClean = finder.castView(view, R.id.tv_clean, "field 'mTvClean'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'mTvNormal'");
    target.mTvNormal = finder.castView(view, R.id.tv_normal, "field 'mTvNormal'");
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'mTvFix'");
    target.mTvFix = finder.castView(view, R.id.tv_fix, "field 'mTvFix'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    // The list and the image container are bound like the text views. The activity later fills the
    // list and shows or hides the container.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_img_root, "field 'mLlImgRoot'");
    target.mLlImgRoot = finder.castView(view, R.id.ll_img_root, "field 'mLlImgRoot'");
  }

  /**
   * unbind only drops the field references, and the click listener stays attached to the back
   * button view.
   */
  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvCurrentMachine = null;
    target.mTvCheckName = null;
    target.mTvCheckTime = null;
    target.mTvQrCode = null;
    target.mTvMachine = null;
    target.mTvGoods = null;
    target.mTvPosition = null;
    target.mTvClean = null;
    target.mTvNormal = null;
    target.mTvFix = null;
    target.mTvContent = null;
    target.mRecyclerView = null;
    target.mLlImgRoot = null;
  }
}
