/*
 * Connects the withdrawal form's views to the activity. The back and submit buttons get debounced
 * click listeners that both call onViewClicked, and the account and amount inputs are bound as
 * plain fields. Lookups run in order and a missing id throws; unbind nulls all four fields.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class CreaitsWeixinActivity$$ViewBinder<T extends CreaitsWeixinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit listener reads the text inputs only when clicked, by which time bind has set
    // them, even though they are bound after it.
    view = finder.findRequiredView(source, R.id.credits_weixin_btn, "field 'creditsWeixinBtn' and method 'onViewClicked'");
    target.creditsWeixinBtn = finder.castView(view, R.id.credits_weixin_btn, "field 'creditsWeixinBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_num, "field 'weixinNum'");
    target.weixinNum = finder.castView(view, R.id.weixin_num, "field 'weixinNum'");
    view = finder.findRequiredView(source, R.id.weixin_money, "field 'weixinMoney'");
    target.weixinMoney = finder.castView(view, R.id.weixin_money, "field 'weixinMoney'");
  }

  @Override
  public void unbind(T target) {
    target.indexTitleLeft = null;
    target.creditsWeixinBtn = null;
    target.weixinNum = null;
    target.weixinMoney = null;
  }
}
