/*
 * Connects LoginActivity's annotated view fields and click handlers to the views in its layout
 * through ButterKnife's Finder. bind looks up each id with findRequiredView, casts the view to the
 * field's type and stores it on the target. Six of the views also get a DebouncingOnClickListener
 * that forwards clicks to the activity. unbind sets the same twelve fields back to null. bind must
 * run after the layout is set, because findRequiredView fails when an id is absent.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

/**
 * Has no fields of its own, so bind and unbind act only on the target passed in and one binder can
 * serve any LoginActivity instance.
 */
public class LoginActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in the error raised when the id is missing from the
    // source hierarchy; castView reuses the label if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.account_pic, "field 'mAccountPic'");
    target.mAccountPic = finder.castView(view, R.id.account_pic, "field 'mAccountPic'");
    view = finder.findRequiredView(source, R.id.login_account_et, "field 'mLoginAccountEt'");
    target.mLoginAccountEt = finder.castView(view, R.id.login_account_et, "field 'mLoginAccountEt'");
    view = finder.findRequiredView(source, R.id.login_pwd_et, "field 'mLoginPwdEt'");
    target.mLoginPwdEt = finder.castView(view, R.id.login_pwd_et, "field 'mLoginPwdEt'");
    view = finder.findRequiredView(source, R.id.pwd_seePwd_cbx, "field 'mPwdSeePwd_cbx'");
    target.mPwdSeePwd_cbx = finder.castView(view, R.id.pwd_seePwd_cbx, "field 'mPwdSeePwd_cbx'");
    view = finder.findRequiredView(source, R.id.login_login_btn, "field 'mLoginLoginBtn' and method 'onClick'");
    target.mLoginLoginBtn = finder.castView(view, R.id.login_login_btn, "field 'mLoginLoginBtn'");
    // DebouncingOnClickListener filters clicks arriving in quick succession, so a fast double tap
    // reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five id-based buttons share onClick(View), which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_goRegister_tv, "field 'mLoginGoRegisterTv' and method 'onClick'");
    target.mLoginGoRegisterTv = finder.castView(view, R.id.login_goRegister_tv, "field 'mLoginGoRegisterTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_findPWD_tv, "field 'mLoginFindPWDTv' and method 'onClick'");
    target.mLoginFindPWDTv = finder.castView(view, R.id.login_findPWD_tv, "field 'mLoginFindPWDTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq_iv, "field 'mLoginQQIv' and method 'onClick'");
    target.mLoginQQIv = finder.castView(view, R.id.login_qq_iv, "field 'mLoginQQIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weixin_iv, "field 'mLoginWeixinIv' and method 'onClick'");
    target.mLoginWeixinIv = finder.castView(view, R.id.login_weixin_iv, "field 'mLoginWeixinIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_title_leftBtn, "field 'mLoginTitleLeftBtn' and method 'onClick'");
    target.mLoginTitleLeftBtn = finder.castView(view, R.id.login_title_leftBtn, "field 'mLoginTitleLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The title back button calls the no-argument onClick(), which just finishes the activity,
        // instead of going through the id switch.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_ava_img, "field 'mLoginAvaImg'");
    target.mLoginAvaImg = finder.castView(view, R.id.login_ava_img, "field 'mLoginAvaImg'");
    view = finder.findRequiredView(source, R.id.login_panduan, "field 'panduan'");
    target.panduan = finder.castView(view, R.id.login_panduan, "field 'panduan'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views, and a
    // later bind fills the fields again.
    target.mAccountPic = null;
    target.mLoginAccountEt = null;
    target.mLoginPwdEt = null;
    target.mPwdSeePwd_cbx = null;
    target.mLoginLoginBtn = null;
    target.mLoginGoRegisterTv = null;
    target.mLoginFindPWDTv = null;
    target.mLoginQQIv = null;
    target.mLoginWeixinIv = null;
    target.mLoginTitleLeftBtn = null;
    target.mLoginAvaImg = null;
    target.panduan = null;
  }
}
