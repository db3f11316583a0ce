/*
 * Binds four of the withdrawal screen's views by resource id and clears them again on unbind. The
 * back button and the confirm button send their clicks, through a debouncing listener, to the
 * activity's one onViewClicked method, which tells them apart by view id.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class CreaitsZhifubaoActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.CreaitsZhifubaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes Butter Knife throw if the id is absent from the inflated layout, and
    // the description string becomes part of that error message.
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = (ImageButton) finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap only reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.credits_zhifubao_btn, "field 'creditsZhifubaoBtn' and method 'onViewClicked'");
    target.creditsZhifubaoBtn = (Button) finder.castView(view, R.id.credits_zhifubao_btn, "field 'creditsZhifubaoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhifubao_num, "field 'zhifubaoNum'");
    target.zhifubaoNum = (EditText) finder.castView(view, R.id.zhifubao_num, "field 'zhifubaoNum'");
    view = finder.findRequiredView(source, R.id.zhifubao_money, "field 'zhifubaoMoney'");
    target.zhifubaoMoney = (EditText) finder.castView(view, R.id.zhifubao_money, "field 'zhifubaoMoney'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so any later access to these views from the activity
    // gets null.
    target.indexTitleLeft = null;
    target.creditsZhifubaoBtn = null;
    target.zhifubaoNum = null;
    target.zhifubaoMoney = null;
  }
}
