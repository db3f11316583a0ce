/*
 * Connects IdeaTiklingActivity to its layout: bind looks up the confirm button, the feedback input
 * and the counter text by id, failing when one is absent, and stores them in the target's fields.
 * The confirm button and the title-bar back button both forward clicks to onViewClicked through a
 * debouncing listener, which drops repeat clicks in quick succession.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class IdeaTiklingActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.IdeaTiklingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_ideatiking_queren, "field 'actIdeatikingQueren' and method 'onViewClicked'");
    target.actIdeatikingQueren = finder.castView(view, R.id.act_ideatiking_queren, "field 'actIdeatikingQueren'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.idea_content, "field 'ideaContent'");
    target.ideaContent = finder.castView(view, R.id.idea_content, "field 'ideaContent'");
    view = finder.findRequiredView(source, R.id.idea_text, "field 'ideaText'");
    target.ideaText = finder.castView(view, R.id.idea_text, "field 'ideaText'");
    // The back button is looked up only to attach the click handler, so it has no field to store
    // or clear.
    view = finder.findRequiredView(source, R.id.qipeibao_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on their views.
    target.actIdeatikingQueren = null;
    target.ideaContent = null;
    target.ideaText = null;
  }
}
