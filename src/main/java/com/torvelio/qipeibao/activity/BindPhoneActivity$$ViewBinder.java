/*
 * Looks up each view of BindPhoneActivity by resource ID and casts it into the matching activity
 * field. For four of those views (the title back button, the code button, the agreement text and
 * the register button), it installs a click listener that forwards to the activity's single
 * onClick. bind must run after the activity's layout is set, because every lookup is required and
 * fails when the ID is absent. unbind nulls the same eleven fields so the activity stops holding
 * the views.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class BindPhoneActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description string passed with each ID names the
    // field and, where one is wired, the method, so a missing view produces an error saying which
    // binding needed it.
    View view;
    view = finder.findRequiredView(source, R.id.bind_title_left, "field 'mBindTitleLeft' and method 'onClick'");
    target.mBindTitleLeft = finder.castView(view, R.id.bind_title_left, "field 'mBindTitleLeft'");
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap on the back button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_personal_rbtn, "field 'mBindPersonalRbtn'");
    target.mBindPersonalRbtn = finder.castView(view, R.id.bind_personal_rbtn, "field 'mBindPersonalRbtn'");
    view = finder.findRequiredView(source, R.id.bind_business_rbtn, "field 'mBindBusinessRbtn'");
    target.mBindBusinessRbtn = finder.castView(view, R.id.bind_business_rbtn, "field 'mBindBusinessRbtn'");
    view = finder.findRequiredView(source, R.id.reg_type_rg, "field 'mRegTypeRg'");
    target.mRegTypeRg = finder.castView(view, R.id.reg_type_rg, "field 'mRegTypeRg'");
    view = finder.findRequiredView(source, R.id.bind_group_layout, "field 'mBindGroupLayout'");
    target.mBindGroupLayout = finder.castView(view, R.id.bind_group_layout, "field 'mBindGroupLayout'");
    view = finder.findRequiredView(source, R.id.bind_account_et, "field 'mBindAccountEt'");
    target.mBindAccountEt = finder.castView(view, R.id.bind_account_et, "field 'mBindAccountEt'");
    view = finder.findRequiredView(source, R.id.bind_vfCode_et, "field 'mBindVfCodeEt'");
    target.mBindVfCodeEt = finder.castView(view, R.id.bind_vfCode_et, "field 'mBindVfCodeEt'");
    view = finder.findRequiredView(source, R.id.bind_vfCode_btn, "field 'mBindVfCodeBtn' and method 'onClick'");
    target.mBindVfCodeBtn = finder.castView(view, R.id.bind_vfCode_btn, "field 'mBindVfCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound without a click listener; the activity attaches its own checked-change
    // listener later, in setListener.
    view = finder.findRequiredView(source, R.id.bind_register_agree, "field 'mBindRegAgreeCBX'");
    target.mBindRegAgreeCBX = finder.castView(view, R.id.bind_register_agree, "field 'mBindRegAgreeCBX'");
    view = finder.findRequiredView(source, R.id.bind_xy_text, "field 'mBindXyText' and method 'onClick'");
    target.mBindXyText = finder.castView(view, R.id.bind_xy_text, "field 'mBindXyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_registe_btn, "field 'mBindRegBtn' and method 'onClick'");
    target.mBindRegBtn = finder.castView(view, R.id.bind_registe_btn, "field 'mBindRegBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners installed in bind stay on the
    // views.
    target.mBindTitleLeft = null;
    target.mBindPersonalRbtn = null;
    target.mBindBusinessRbtn = null;
    target.mRegTypeRg = null;
    target.mBindGroupLayout = null;
    target.mBindAccountEt = null;
    target.mBindVfCodeEt = null;
    target.mBindVfCodeBtn = null;
    target.mBindRegAgreeCBX = null;
    target.mBindXyText = null;
    target.mBindRegBtn = null;
  }
}
