/*
 * Binds the three views that IndexTabLayoutFg uses (the no-data layout, the grid RecyclerView and
 * the loading bar) to its fields by resource id. unbind clears the same fields.
 */
package com.torvelio.qipeibao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;

public class IndexTabLayoutFg$$ViewBinder<T extends IndexTabLayoutFg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field if the id is missing from the view
    // tree.
    view = finder.findRequiredView(source, R.id.common_layout_no_data, "field 'mCommonLayoutNoData'");
    target.mCommonLayoutNoData = finder.castView(view, R.id.common_layout_no_data, "field 'mCommonLayoutNoData'");
    view = finder.findRequiredView(source, R.id.index_mrv, "field 'mIndexRecyclerview'");
    target.mIndexRecyclerview = finder.castView(view, R.id.index_mrv, "field 'mIndexRecyclerview'");
    view = finder.findRequiredView(source, R.id.loadLayout, "field 'mLoadLayout'");
    target.mLoadLayout = finder.castView(view, R.id.loadLayout, "field 'mLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which is why the handler looks the loading bar up again.
    target.mCommonLayoutNoData = null;
    target.mIndexRecyclerview = null;
    target.mLoadLayout = null;
  }
}
