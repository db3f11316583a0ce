/*
 * Wires BusinessMyLinkActivity's layout into its fields. bind looks up each required view by id in
 * the source and casts it into the matching target field, and every click listener it attaches
 * forwards to the target's onViewClicked. unbind drops those field references again, so bind must
 * run before any field is used and unbind only after the last use.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class BusinessMyLinkActivity$$ViewBinder<T extends BusinessMyLinkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method that needs the view, and findRequiredView
   * reports it if the id is absent, so a layout missing one of these ids fails here instead of
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mylink_bianji, "field 'mylinkBianji' and method 'onViewClicked'");
    target.mylinkBianji = finder.castView(view, R.id.mylink_bianji, "field 'mylinkBianji'");
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.autoListView, "field 'autoListView'");
    target.autoListView = finder.castView(view, R.id.autoListView, "field 'autoListView'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb0, "field 'rb0'");
    target.rb0 = finder.castView(view, R.id.rb0, "field 'rb0'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.index_detail_title_tv, "field 'indexDetailTitleTv'");
    target.indexDetailTitleTv = finder.castView(view, R.id.index_detail_title_tv, "field 'indexDetailTitleTv'");
    view = finder.findRequiredView(source, R.id.mylink_checkbox, "field 'mylinkCheckbox' and method 'onViewClicked'");
    target.mylinkCheckbox = finder.castView(view, R.id.mylink_checkbox, "field 'mylinkCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mylink_detele, "field 'mylinkDetele' and method 'onViewClicked'");
    target.mylinkDetele = finder.castView(view, R.id.mylink_detele, "field 'mylinkDetele'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mylink_layou, "field 'mylinkLayou'");
    target.mylinkLayou = finder.castView(view, R.id.mylink_layou, "field 'mylinkLayou'");
    // The back button gets a click listener but no field, because the target only reacts to its
    // clicks and never reads it.
    view = finder.findRequiredView(source, R.id.index_detail_title_leftBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the nine view fields set in bind so the target no longer holds references to them.
   */
  @Override public void unbind(T target) {
    target.mylinkBianji = null;
    target.autoListView = null;
    target.rg = null;
    target.rb0 = null;
    target.rb1 = null;
    target.indexDetailTitleTv = null;
    target.mylinkCheckbox = null;
    target.mylinkDetele = null;
    target.mylinkLayou = null;
  }
}
