/*
 * Binds the activity's comment list, banner image and back button by id, and sends back-button
 * taps through a debouncing listener to the activity's onClick. unbind nulls the same three
 * fields.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.AutoListView;

public class IndexDetailItemActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.IndexDetailItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so the error names the field.
    view = finder.findRequiredView(source, R.id.autoListView, "field 'autoListView'");
    target.autoListView = finder.castView(view, R.id.autoListView, "field 'autoListView'");
    view = finder.findRequiredView(source, R.id.indexLV_layout, "field 'mIndexLVLayout'");
    target.mIndexLVLayout = finder.castView(view, R.id.indexLV_layout, "field 'mIndexLVLayout'");
    view = finder.findRequiredView(source, R.id.index_detail_back, "field 'mIndexDetailBack' and method 'onClick'");
    target.mIndexDetailBack = finder.castView(view, R.id.index_detail_back, "field 'mIndexDetailBack'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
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
    // Nulling the fields drops the activity's view references once unbinding happens.
    target.autoListView = null;
    target.mIndexLVLayout = null;
    target.mIndexDetailBack = null;
  }
}
