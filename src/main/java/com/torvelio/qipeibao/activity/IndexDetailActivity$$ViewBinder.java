/*
 * Binds IndexDetailActivity's six annotated view fields to views found in source, and routes
 * clicks on the left layout, the right button and the left button to target.onClick. Each view is
 * looked up as required and then cast to the field's type. The description string names the field
 * in the error raised when the view is absent or of the wrong type. unbind nulls the same six
 * fields, but the click listeners stay attached to the views.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.AutoListView;

public class IndexDetailActivity$$ViewBinder<T extends IndexDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mMainDarkview is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.main_darkview, "field 'mMainDarkview'");
    target.mMainDarkview = view;
    view = finder.findRequiredView(source, R.id.autoListView, "field 'mAutoListView'");
    target.mAutoListView = (AutoListView) finder.castView(view, R.id.autoListView, "field 'mAutoListView'");
    view = finder.findRequiredView(source, R.id.index_detail_title_leftLayout, "field 'mIndexDetailTitleLeftLayout' and method 'onClick'");
    target.mIndexDetailTitleLeftLayout = (LinearLayout) finder.castView(view, R.id.index_detail_title_leftLayout, "field 'mIndexDetailTitleLeftLayout'");
    // The debouncing listener filters rapid repeated clicks before forwarding to target.onClick,
    // which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.index_detail_title_tv, "field 'mIndexDetailTitleTv'");
    target.mIndexDetailTitleTv = (TextView) finder.castView(view, R.id.index_detail_title_tv, "field 'mIndexDetailTitleTv'");
    view = finder.findRequiredView(source, R.id.index_detail_title_rightBtn, "field 'mIndexDetailTitleRightBtn' and method 'onClick'");
    target.mIndexDetailTitleRightBtn = (ImageButton) finder.castView(view, R.id.index_detail_title_rightBtn, "field 'mIndexDetailTitleRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.index_detail_title_leftBtn, "field 'mIndexBackBtn' and method 'onClick'");
    target.mIndexBackBtn = (ImageButton) finder.castView(view, R.id.index_detail_title_leftBtn, "field 'mIndexBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. Rebinding requires calling bind again with a
    // fresh source.
    target.mMainDarkview = null;
    target.mAutoListView = null;
    target.mIndexDetailTitleLeftLayout = null;
    target.mIndexDetailTitleTv = null;
    target.mIndexDetailTitleRightBtn = null;
    target.mIndexBackBtn = null;
  }
}
