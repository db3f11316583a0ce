/*
 * Looks up the two required views of a MainTabHostActivity through the ButterKnife Finder, casts
 * them and stores them in its mGroup and mTabCenterEditCBX fields; unbind clears both fields.
 */
package com.torvelio.qipeibao;

import android.view.View;

public class MainTabHostActivity$$ViewBinder<T extends com.torvelio.qipeibao.MainTabHostActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.group, "field 'mGroup'");
    view = finder.findRequiredView(source, R.id.tab_centerEdit_cbx, "field 'mTabCenterEditCBX'");
    target.mTabCenterEditCBX = finder.castView(view, R.id.tab_centerEdit_cbx, "field 'mTabCenterEditCBX'");
  }

  @Override public void unbind(T target) {
    // Setting both fields to null drops the activity's references to the bound views.
    target.mGroup = null;
    target.mTabCenterEditCBX = null;
  }
}
