/*
 * Wires the record screen's views into its fields: the back button and the list are looked up by
 * id in the given source, cast to their field types and assigned, and back-button clicks go to
 * onViewClicked; unbind clears both fields.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.AutoListView;

public class CreaitsRecordActivity$$ViewBinder<T extends CreaitsRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
    target.indexTitleLeft = finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // finish is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.autoListView, "field 'autoListView'");
    target.autoListView = finder.castView(view, R.id.autoListView, "field 'autoListView'");
  }

  @Override
  public void unbind(T target) {
    target.indexTitleLeft = null;
    target.autoListView = null;
  }
}
