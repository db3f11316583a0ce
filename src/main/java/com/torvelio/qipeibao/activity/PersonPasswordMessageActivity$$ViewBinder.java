/*
 * Connects the password menu screen's views to its fields and clicks. The title text and the two
 * option rows are stored on the activity, and the two rows plus the title's left button all call
 * the one onViewClicked handler through debouncing listeners. bind needs the content view already
 * set, since each lookup is required and fails if an id is absent; unbind clears only the three
 * fields and leaves the listeners attached.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class PersonPasswordMessageActivity$$ViewBinder<T extends PersonPasswordMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_title_tv, "field 'indexTitleTv'");
    target.indexTitleTv = (TextView) finder.castView(view, R.id.index_title_tv, "field 'indexTitleTv'");
    view = finder.findRequiredView(source, R.id.login_password_message, "field 'loginPasswordMessage' and method 'onViewClicked'");
    target.loginPasswordMessage = (LinearLayout) finder.castView(view, R.id.login_password_message, "field 'loginPasswordMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhifu_password_message, "field 'zhifuPasswordMessage' and method 'onViewClicked'");
    target.zhifuPasswordMessage = (LinearLayout) finder.castView(view, R.id.zhifu_password_message, "field 'zhifuPasswordMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The left title button is looked up only to attach the listener, so it has no field and
    // unbind skips it.
    view = finder.findRequiredView(source, R.id.index_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.indexTitleTv = null;
    target.loginPasswordMessage = null;
    target.zhifuPasswordMessage = null;
  }
}
