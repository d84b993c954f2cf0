/*
 * Wires MaintenanceActivity's views to its fields. bind looks up each view by resource id in
 * source through the Finder and casts it into the matching field of the target. For the five
 * buttons it also installs a debouncing click listener that passes the clicked view to
 * target.onViewClicked. The title text view only gets its field set. unbind clears the same six
 * fields but leaves the listeners on the views.
 */
package com.cn.selravia.helper.operation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.selravia.helper.R;

public class MaintenanceActivity$$ViewBinder<T extends MaintenanceActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description names the field and method that need this id; findRequiredView uses it
		// in its error when the view is missing.
		view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
		target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
		// All button listeners call the same onViewClicked, which tells the buttons apart by view
		// id; DebouncingOnClickListener ignores a click that arrives right after another one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The title has no click handler, so only its field is bound.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.btn_fix_start, "field 'mBtnFixStart' and method 'onViewClicked'");
		target.mBtnFixStart = finder.castView(view, R.id.btn_fix_start, "field 'mBtnFixStart'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_fix_restart, "field 'mBtnFixRestart' and method 'onViewClicked'");
		target.mBtnFixRestart = finder.castView(view, R.id.btn_fix_restart, "field 'mBtnFixRestart'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_fix_pause, "field 'mBtnFixPause' and method 'onViewClicked'");
		target.mBtnFixPause = finder.castView(view, R.id.btn_fix_pause, "field 'mBtnFixPause'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_fix_stop, "field 'mBtnFixStop' and method 'onViewClicked'");
		target.mBtnFixStop = finder.castView(view, R.id.btn_fix_stop, "field 'mBtnFixStop'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Clears exactly the fields bind filled, so the activity stops holding its views after
	 * unbinding.
	 */
	@Override public void unbind(T target) {
		target.mBtnBack = null;
		target.mTvTitle = null;
		target.mBtnFixStart = null;
		target.mBtnFixRestart = null;
		target.mBtnFixPause = null;
		target.mBtnFixStop = null;
	}
}
