/*
 * Connects an AdviceActivity's annotated view fields and its click handler to the inflated layout,
 * and releases them again. bind finds each of the five views by id and casts it into the matching
 * field. Clicks on the back and submit buttons go to the activity's onViewClicked. unbind nulls
 * the same five fields.
 */
package com.cn.selravia.helper.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;

public class AdviceActivity$$ViewBinder<T extends com.cn.selravia.helper.my.AdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if this id is not in the layout, so a
    // renamed or removed view breaks at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
  }

  @Override public void unbind(T target) {
    // After unbind the activity holds no view references, and any code that touches these fields
    // afterwards sees null.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnCommit = null;
    target.mEtContent = null;
    target.mTvNum = null;
  }
}
