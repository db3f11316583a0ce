/*
 * Wires the five views of the car frame code screen into the activity's fields by id and adds
 * click handling to the back button and the search button. bind must run after the layout is set,
 * because each lookup is required and fails if the id is absent. unbind clears the same five
 * fields so the activity stops holding the views.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class CarFrameCodeInfoActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.CarFrameCodeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_noresult, "field 'mTvNoresult'");
    target.mTvNoresult = finder.castView(view, R.id.tv_noresult, "field 'mTvNoresult'");
    view = finder.findRequiredView(source, R.id.carInfo_title_left, "field 'mCarInfoTitleLeft' and method 'onClick'");
    target.mCarInfoTitleLeft = finder.castView(view, R.id.carInfo_title_left, "field 'mCarInfoTitleLeft'");
    // Both clickable views get the same debounced listener type, which forwards the clicked view,
    // so the activity's onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.carInfo_search_et, "field 'mCarInfoSearchEt'");
    target.mCarInfoSearchEt = finder.castView(view, R.id.carInfo_search_et, "field 'mCarInfoSearchEt'");
    view = finder.findRequiredView(source, R.id.carInfo_search_btn, "field 'mCarInfoSearchBtn' and method 'onClick'");
    target.mCarInfoSearchBtn = finder.castView(view, R.id.carInfo_search_btn, "field 'mCarInfoSearchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.mTvNoresult = null;
    target.mCarInfoTitleLeft = null;
    target.mCarInfoSearchEt = null;
    target.mCarInfoSearchBtn = null;
    target.mListView = null;
  }
}
