/*
 * Binds MineMyCommentActivity's views for ButterKnife. bind looks up each required view by id in
 * the source, casts it into the target field, and gives the two title views a debouncing click
 * listener that forwards to target.onClick. unbind clears the same three fields.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class MineMyCommentActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.MineMyCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so a missing view shows up at bind time.
    view = finder.findRequiredView(source, R.id.comment_rg, "field 'mCommentRg'");
    target.mCommentRg = finder.castView(view, R.id.comment_rg, "field 'mCommentRg'");
    view = finder.findRequiredView(source, R.id.index_detail_title_leftBtn, "field 'mLeftBtn' and method 'onClick'");
    target.mLeftBtn = finder.castView(view, R.id.index_detail_title_leftBtn, "field 'mLeftBtn'");
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.index_detail_title_leftTv, "field 'mIndexDetailTitleLeftTv' and method 'onClick'");
    target.mIndexDetailTitleLeftTv = finder.castView(view, R.id.index_detail_title_leftTv, "field 'mIndexDetailTitleLeftTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mCommentRg = null;
    target.mLeftBtn = null;
    target.mIndexDetailTitleLeftTv = null;
  }
}
