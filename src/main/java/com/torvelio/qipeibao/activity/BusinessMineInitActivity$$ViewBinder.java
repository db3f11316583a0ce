package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

/**
 * Binds BusinessMineInitActivity's views through Butter Knife: the city picker view is stored in
 * mBusAddSelectCity, and that view and the title's left button both call onViewClicked through
 * debouncing listeners. findRequiredView fails when an id is absent, and its message names the
 * field or method. unbind clears only the field.
 */
public class BusinessMineInitActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.BusinessMineInitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bus_add_select_city, "field 'mBusAddSelectCity' and method 'onViewClicked'");
    target.mBusAddSelectCity = finder.castView(view, R.id.bus_add_select_city, "field 'mBusAddSelectCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qipeibao_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBusAddSelectCity = null;
  }
}
