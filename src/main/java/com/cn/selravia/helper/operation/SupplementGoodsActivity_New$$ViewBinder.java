/*
 * Connects the views of SupplementGoodsActivity_New's layout to the activity's fields. bind looks
 * up ten views by id, casts each to the type of its field, and gives seven of them a debouncing
 * click listener that calls the activity's onViewClicked. unbind sets the same ten fields back to
 * null.
 */
package com.cn.selravia.helper.operation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;

public class SupplementGoodsActivity_New$$ViewBinder<T extends SupplementGoodsActivity_New> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source through finder, and a missing id makes the bind fail. The
   * quoted text names the field and the method in that failure. The result is held in view so that
   * a listener can be attached after the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // Every listener passes the clicked view on, so onViewClicked tells the buttons apart by view
    // id. The debouncing base class ignores repeated clicks in quick succession across these
    // views, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, and further down the list and the empty-state layout, get fields only, with no
    // listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_left, "field 'mRbLeft' and method 'onViewClicked'");
    target.mRbLeft = finder.castView(view, R.id.rb_left, "field 'mRbLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_full, "field 'mBtnFull' and method 'onViewClicked'");
    target.mBtnFull = finder.castView(view, R.id.btn_full, "field 'mBtnFull'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
    target.mBtnUpdate = finder.castView(view, R.id.btn_update, "field 'mBtnUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_right, "field 'mRbRight' and method 'onViewClicked'");
    target.mRbRight = finder.castView(view, R.id.rb_right, "field 'mRbRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on the views, and the views
   * themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnCommit = null;
    target.mRbLeft = null;
    target.mBtnFull = null;
    target.mBtnUpdate = null;
    target.mBtnDelete = null;
    target.mRbRight = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
  }
}
