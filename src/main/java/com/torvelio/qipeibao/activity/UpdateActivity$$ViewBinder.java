/*
 * Connects UpdateActivity's views. bind finds the content text and the two buttons by id, stores
 * them in the target's fields, and sends clicks from both buttons to the target's onClick. unbind
 * sets the three fields back to null.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class UpdateActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.UpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updata_contentText_tv, "field 'mUpdataContentTextTv'");
    target.mUpdataContentTextTv = finder.<TextView>castView(view, R.id.updata_contentText_tv, "field 'mUpdataContentTextTv'");
    view = finder.findRequiredView(source, R.id.updata_cancel_btn, "field 'mUpdataCancelBtn' and method 'onClick'");
    target.mUpdataCancelBtn = finder.<Button>castView(view, R.id.updata_cancel_btn, "field 'mUpdataCancelBtn'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Both buttons share the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.updata_confirm_btn, "field 'mUpdataConfirmBtn' and method 'onClick'");
    target.mUpdataConfirmBtn = finder.<Button>castView(view, R.id.updata_confirm_btn, "field 'mUpdataConfirmBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mUpdataContentTextTv = null;
    target.mUpdataCancelBtn = null;
    target.mUpdataConfirmBtn = null;
  }
}
