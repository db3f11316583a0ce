/*
 * Binds the password-recovery screen's views to the activity's fields and sends three of them to
 * its onClick. bind looks up each view by id in the given source and casts it to the field's
 * declared type. For the back, code and submit buttons it also installs a debouncing listener that
 * forwards to target.onClick. unbind clears every field that bind set. bind has to run after the
 * layout is inflated, because every lookup is a required one.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

/**
 * ButterKnife finds this class by the activity's class name plus the $$ViewBinder suffix and calls
 * bind from ButterKnife.bind(activity); T keeps subclasses of the activity bindable.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source, and the quoted description names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.fragment_title_left, "field 'mIBtnTitleLeft' and method 'onClick'");
    target.mIBtnTitleLeft = finder.castView(view, R.id.fragment_title_left, "field 'mIBtnTitleLeft'");
    // The debouncing wrapper filters rapid repeat clicks before forwarding, so a quick double tap
    // reaches onClick once; the same wiring is repeated for the code and submit buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fgtPwd_account_et, "field 'mFgtPwdAccountEt'");
    target.mFgtPwdAccountEt = finder.castView(view, R.id.fgtPwd_account_et, "field 'mFgtPwdAccountEt'");
    view = finder.findRequiredView(source, R.id.fgtPwd_vfCode_et, "field 'mFgtPwdVfCodeEt'");
    target.mFgtPwdVfCodeEt = finder.castView(view, R.id.fgtPwd_vfCode_et, "field 'mFgtPwdVfCodeEt'");
    view = finder.findRequiredView(source, R.id.fgtPwd_vfCode_btn, "field 'mFgtPwdVfCodeBtn' and method 'onClick'");
    target.mFgtPwdVfCodeBtn = finder.castView(view, R.id.fgtPwd_vfCode_btn, "field 'mFgtPwdVfCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fgtPwd_pwd_et, "field 'mFgtPwdPwdEt'");
    target.mFgtPwdPwdEt = finder.castView(view, R.id.fgtPwd_pwd_et, "field 'mFgtPwdPwdEt'");
    view = finder.findRequiredView(source, R.id.pwd_seePwd_cbx, "field 'mPwdSeePwdCbx'");
    target.mPwdSeePwdCbx = finder.castView(view, R.id.pwd_seePwd_cbx, "field 'mPwdSeePwdCbx'");
    view = finder.findRequiredView(source, R.id.fgtPwd_repwd_et, "field 'mFgtPwdRepwdEt'");
    target.mFgtPwdRepwdEt = finder.castView(view, R.id.fgtPwd_repwd_et, "field 'mFgtPwdRepwdEt'");
    view = finder.findRequiredView(source, R.id.pwd_seerePwd_cbx, "field 'mPwdSeerePwdCbx'");
    target.mPwdSeerePwdCbx = finder.castView(view, R.id.pwd_seerePwd_cbx, "field 'mPwdSeerePwdCbx'");
    view = finder.findRequiredView(source, R.id.fgtPwd_registe_btn, "field 'mFgtPwdRegisteBtn' and method 'onClick'");
    target.mFgtPwdRegisteBtn = finder.castView(view, R.id.fgtPwd_registe_btn, "field 'mFgtPwdRegisteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mIBtnTitleLeft = null;
    target.mFgtPwdAccountEt = null;
    target.mFgtPwdVfCodeEt = null;
    target.mFgtPwdVfCodeBtn = null;
    target.mFgtPwdPwdEt = null;
    target.mPwdSeePwdCbx = null;
    target.mFgtPwdRepwdEt = null;
    target.mPwdSeerePwdCbx = null;
    target.mFgtPwdRegisteBtn = null;
  }
}
