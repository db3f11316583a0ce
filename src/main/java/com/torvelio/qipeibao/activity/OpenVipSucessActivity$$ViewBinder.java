/*
 * Wires the views of the VIP success screen into an OpenVipSucessActivity. bind looks up each view
 * by id in the source, casts it, and stores it in the matching field of the target. It attaches
 * click listeners to the back button and the credits-record text, and both forward to the target's
 * onViewClicked. unbind nulls every field that bind filled, so it must run on the same target
 * after bind.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class OpenVipSucessActivity$$ViewBinder<T extends OpenVipSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so each id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vipsucess_type, "field 'vipsucessType'");
    target.vipsucessType = finder.castView(view, R.id.vipsucess_type, "field 'vipsucessType'");
    view = finder.findRequiredView(source, R.id.vipsucess_money, "field 'vipsucessMoney'");
    target.vipsucessMoney = finder.castView(view, R.id.vipsucess_money, "field 'vipsucessMoney'");
    view = finder.findRequiredView(source, R.id.vipsucess_starttime, "field 'vipsucessStarttime'");
    target.vipsucessStarttime = finder.castView(view, R.id.vipsucess_starttime, "field 'vipsucessStarttime'");
    view = finder.findRequiredView(source, R.id.vipsucess_start, "field 'vipsucessStart'");
    target.vipsucessStart = finder.castView(view, R.id.vipsucess_start, "field 'vipsucessStart'");
    view = finder.findRequiredView(source, R.id.vipsucess_endtime, "field 'vipsucessEndtime'");
    target.vipsucessEndtime = finder.castView(view, R.id.vipsucess_endtime, "field 'vipsucessEndtime'");
    view = finder.findRequiredView(source, R.id.credits_record, "field 'creditsRecord' and method 'onViewClicked'");
    target.creditsRecord = finder.castView(view, R.id.credits_record, "field 'creditsRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "field 'withdraw'");
    target.withdraw = finder.castView(view, R.id.withdraw, "field 'withdraw'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listeners stay on the views themselves.
    target.indexTitleLeft = null;
    target.vipsucessType = null;
    target.vipsucessMoney = null;
    target.vipsucessStarttime = null;
    target.vipsucessStart = null;
    target.vipsucessEndtime = null;
    target.creditsRecord = null;
    target.withdraw = null;
  }
}
