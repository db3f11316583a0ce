/*
 * Connects GuanyuActivity to its layout: bind finds the about text view and the title-bar back
 * button by id, failing when either is absent, casts each and stores it in the target's fields,
 * and unbind sets both back to null.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;

public class GuanyuActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.GuanyuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_guanyu_women_xians, "field 'actGuanyuWomenXians'");
    target.actGuanyuWomenXians = finder.castView(view, R.id.act_guanyu_women_xians, "field 'actGuanyuWomenXians'");
    view = finder.findRequiredView(source, R.id.qipeibao_title_left, "field 'actGuanyuFanhui'");
    target.actGuanyuFanhui = finder.castView(view, R.id.qipeibao_title_left, "field 'actGuanyuFanhui'");
  }

  @Override
  public void unbind(T target) {
    target.actGuanyuWomenXians = null;
    target.actGuanyuFanhui = null;
  }
}
