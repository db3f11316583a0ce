/*
 * Binds the success screen's back button, confirm button and title text to the activity's fields
 * by id. Clicks on both buttons go to the same onViewClicked method, which tells them apart by
 * view id, and unbind sets all three fields back to null.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class CreaitsSucceedActivity$$ViewBinder<T extends CreaitsSucceedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each view is required: if the layout lacks this id, findRequiredView throws instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.sucess_btn, "field 'sucessBtn' and method 'onViewClicked'");
    target.sucessBtn = finder.castView(view, R.id.sucess_btn, "field 'sucessBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.index_title_tv, "field 'indexTitleTv'");
    target.indexTitleTv = finder.castView(view, R.id.index_title_tv, "field 'indexTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.indexTitleLeft = null;
    target.sucessBtn = null;
    target.indexTitleTv = null;
  }
}
