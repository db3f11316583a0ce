/*
 * Connects ColletionActivity's annotated fields to the views in its layout and sends clicks to its
 * one click handler. bind looks up each id in source through finder, casts the view to the field's
 * type and stores it on target. Four of the views also get a listener that forwards to
 * target.onViewClicked, which tells them apart by view id. unbind nulls the same six fields, so
 * the activity keeps no views after release.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.AutoListView;

public class ColletionActivity$$ViewBinder<T extends ColletionActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a renamed or removed view shows up here at bind time rather than as a null
        // field later.
        view = (View) finder.findRequiredView(source, R.id.colletion_fanhui, "field 'colletionFanhui' and method 'onViewClicked'");
        target.colletionFanhui = (TextView) finder.castView(view, R.id.colletion_fanhui, "field 'colletionFanhui'");
        // DebouncingOnClickListener lets one click through and ignores rapid repeats, so a double
        // tap does not, for example, run the edit toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.colletion_bianji, "field 'colletionBianji' and method 'onViewClicked'");
        target.colletionBianji = (TextView) finder.castView(view, R.id.colletion_bianji, "field 'colletionBianji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list and the bottom layout get no listener here; the list's item clicks are set up
        // by the activity itself.
        target.autoListView = (AutoListView) finder.castView((View) finder.findRequiredView(source, R.id.autoListView, "field 'autoListView'"), R.id.autoListView, "field 'autoListView'");
        view = (View) finder.findRequiredView(source, R.id.colletion_checkbox, "field 'colletionCheckbox' and method 'onViewClicked'");
        target.colletionCheckbox = (CheckBox) finder.castView(view, R.id.colletion_checkbox, "field 'colletionCheckbox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.colletion_detele, "field 'colletionDetele' and method 'onViewClicked'");
        target.colletionDetele = (TextView) finder.castView(view, R.id.colletion_detele, "field 'colletionDetele'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.colletionLayou = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.colletion_layou, "field 'colletionLayou'"), R.id.colletion_layou, "field 'colletionLayou'");
    }

    @Override
    public void unbind(T target) {
        target.colletionFanhui = null;
        target.colletionBianji = null;
        target.autoListView = null;
        target.colletionCheckbox = null;
        target.colletionDetele = null;
        target.colletionLayou = null;
    }

}
