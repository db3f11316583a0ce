/*
 * Connects a MineInitActivity's views to its fields and its single click handler. bind looks up
 * each view by resource id through the finder and casts it into the matching target field. For
 * four ids (the city selector, the title-left button, the submit button and the avatar row) it
 * also installs a click listener that forwards to target.onViewClicked. unbind nulls the ten
 * fields so the activity no longer references the views. bind has to run after the layout is set,
 * because findRequiredView throws when an id is not found.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.CircleImageView;

public class MineInitActivity$$ViewBinder<T extends MineInitActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method that depend on this id. It
        // appears only in the exception text when the view is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.add_select_city, "field 'mAddSelectCity' and method 'onViewClicked'");
        target.mAddSelectCity = finder.castView(view, R.id.add_select_city, "field 'mAddSelectCity'");
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
        target.indexTitleLeft = finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.add_address_liner, "field 'add_address_liner'");
        target.add_address_liner = finder.castView(view, R.id.add_address_liner, "field 'add_address_liner'");
        view = finder.findRequiredView(source, R.id.add_companyname, "field 'addCompanyname'");
        target.addCompanyname = finder.castView(view, R.id.add_companyname, "field 'addCompanyname'");
        view = finder.findRequiredView(source, R.id.add_lxname, "field 'addLxname'");
        target.addLxname = finder.castView(view, R.id.add_lxname, "field 'addLxname'");
        view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
        target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
        view = finder.findRequiredView(source, R.id.mi_btn, "field 'miBtn' and method 'onViewClicked'");
        target.miBtn = finder.castView(view, R.id.mi_btn, "field 'miBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_iv, "field 'mineIv'");
        target.mineIv = finder.castView(view, R.id.mine_iv, "field 'mineIv'");
        view = finder.findRequiredView(source, R.id.notes_text, "field 'notesText'");
        target.notesText = finder.castView(view, R.id.notes_text, "field 'notesText'");
        view = finder.findRequiredView(source, R.id.mine_phone, "field 'minePhone'");
        target.minePhone = finder.castView(view, R.id.mine_phone, "field 'minePhone'");
        // mine_re_iv has no field in the target, only a listener, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.mine_re_iv, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here; the click listeners set in bind stay on the
        // views.
        target.mAddSelectCity = null;
        target.indexTitleLeft = null;
        target.add_address_liner = null;
        target.addCompanyname = null;
        target.addLxname = null;
        target.addAddress = null;
        target.miBtn = null;
        target.mineIv = null;
        target.notesText = null;
        target.minePhone = null;
    }
}
