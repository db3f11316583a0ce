/*
 * Binds the activity's view fields and click handlers to the inflated layout, looking each view up
 * by id and casting it to the field's type. bind must run before any bound field is used, and
 * unbind clears the same fields so the activity no longer holds those views. Every bound click
 * goes to the one onViewClicked method, which picks its action from the view id.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class OpenVipActivity$$ViewBinder<T extends OpenVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a renamed or removed view id stops binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.open_vip_btn, "field 'openVipBtn' and method 'onViewClicked'");
    target.openVipBtn = finder.castView(view, R.id.open_vip_btn, "field 'openVipBtn'");
    // The debouncing listener drops clicks that come too quickly after an earlier one, so a fast
    // double tap on the open button does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_type, "field 'vipType' and method 'onViewClicked'");
    target.vipType = finder.castView(view, R.id.vip_type, "field 'vipType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_text, "field 'vipText'");
    target.vipText = finder.castView(view, R.id.vip_text, "field 'vipText'");
    view = finder.findRequiredView(source, R.id.vip_compang, "field 'vipCompang'");
    target.vipCompang = finder.castView(view, R.id.vip_compang, "field 'vipCompang'");
    view = finder.findRequiredView(source, R.id.vip_time, "field 'vipTime'");
    target.vipTime = finder.castView(view, R.id.vip_time, "field 'vipTime'");
    view = finder.findRequiredView(source, R.id.vip_linear, "field 'vipLinear'");
    target.vipLinear = finder.castView(view, R.id.vip_linear, "field 'vipLinear'");
    view = finder.findRequiredView(source, R.id.vip_money, "field 'vipMoney'");
    target.vipMoney = finder.castView(view, R.id.vip_money, "field 'vipMoney'");
    // The date row is both a field and a click target, like the open button and the plan row above
    // it.
    view = finder.findRequiredView(source, R.id.vip_selecttime, "field 'vipSelecttime' and method 'onViewClicked'");
    target.vipSelecttime = finder.castView(view, R.id.vip_selecttime, "field 'vipSelecttime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openvip_time, "field 'openvipTime'");
    target.openvipTime = finder.castView(view, R.id.openvip_time, "field 'openvipTime'");
    view = finder.findRequiredView(source, R.id.open_check, "field 'openCheck'");
    target.openCheck = finder.castView(view, R.id.open_check, "field 'openCheck'");
    view = finder.findRequiredView(source, R.id.vip_phone, "field 'vipPhone'");
    target.vipPhone = finder.castView(view, R.id.vip_phone, "field 'vipPhone'");
    view = finder.findRequiredView(source, R.id.vip_mylin, "field 'vipMylin'");
    target.vipMylin = finder.castView(view, R.id.vip_mylin, "field 'vipMylin'");
    // The back arrow is bound for its click only; no field holds it, so unbind has nothing to
    // clear for it.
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
    // Only the twelve field references are set to null here; the click listeners set in bind stay
    // attached to their views.
    target.openVipBtn = null;
    target.vipType = null;
    target.vipText = null;
    target.vipCompang = null;
    target.vipTime = null;
    target.vipLinear = null;
    target.vipMoney = null;
    target.vipSelecttime = null;
    target.openvipTime = null;
    target.openCheck = null;
    target.vipPhone = null;
    target.vipMylin = null;
  }
}
