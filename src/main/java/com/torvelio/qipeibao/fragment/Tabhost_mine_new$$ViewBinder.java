/*
 * Binds and releases the single scroll view that Tabhost_mine_new takes through ButterKnife: bind
 * looks up the required view by id and casts it into mMineBusStrScrollview, and unbind sets that
 * field back to null.
 */
package com.torvelio.qipeibao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.StretchScrollView;

public class Tabhost_mine_new$$ViewBinder<T extends Tabhost_mine_new> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mineBus_strScrollview, "field 'mMineBusStrScrollview'");
    target.mMineBusStrScrollview = (StretchScrollView) finder.castView(view, R.id.mineBus_strScrollview, "field 'mMineBusStrScrollview'");
  }

  @Override
  public void unbind(T target) {
    target.mMineBusStrScrollview = null;
  }
}
