/*
 * Connects the recharge-success screen's back button, amount text and record link to the
 * activity's fields. The back button and the record link both call onViewClicked through
 * debouncing listeners. All three lookups are required, and unbind nulls the three fields without
 * removing the listeners.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class RemainingSuccessActivity$$ViewBinder<T extends RemainingSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = (ImageButton) finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The amount text is display-only, so it gets a field but no listener.
    view = finder.findRequiredView(source, R.id.RechargeMoney, "field 'mRechargeMoney'");
    target.mRechargeMoney = (TextView) finder.castView(view, R.id.RechargeMoney, "field 'mRechargeMoney'");
    // Although it is a TextView, the record link is clickable through the listener attached here.
    view = finder.findRequiredView(source, R.id.credits_record, "field 'mCreditsRecord' and method 'onViewClicked'");
    target.mCreditsRecord = (TextView) finder.castView(view, R.id.credits_record, "field 'mCreditsRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.indexTitleLeft = null;
    target.mRechargeMoney = null;
    target.mCreditsRecord = null;
  }
}
