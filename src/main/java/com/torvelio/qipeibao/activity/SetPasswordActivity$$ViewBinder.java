/*
 * Connects SetPasswordActivity's view. bind finds the required pwd_view in the source and casts it
 * into the target's pwdView field, and unbind sets that field back to null.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.PasswordView;

public class SetPasswordActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_view, "field 'pwdView'");
    target.pwdView = finder.<PasswordView>castView(view, R.id.pwd_view, "field 'pwdView'");
  }

  @Override
  public void unbind(T target) {
    target.pwdView = null;
  }
}
