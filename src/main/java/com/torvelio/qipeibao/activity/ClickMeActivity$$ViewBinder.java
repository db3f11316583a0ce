/*
 * Binds the back button and title text of the web page screen into the activity by id and sends
 * back-button clicks to the activity's no-argument onClick; unbind clears both fields.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class ClickMeActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.ClickMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cme_fanhui, "field 'mCmeFanhui' and method 'onClick'");
    target.mCmeFanhui = finder.castView(view, R.id.cme_fanhui, "field 'mCmeFanhui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is forwarded without the view, since the target handler takes no arguments.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cme_title_tv, "field 'mCmeTitleTv'");
    target.mCmeTitleTv = finder.castView(view, R.id.cme_title_tv, "field 'mCmeTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mCmeFanhui = null;
    target.mCmeTitleTv = null;
  }
}
