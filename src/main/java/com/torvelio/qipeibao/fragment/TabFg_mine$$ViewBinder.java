/*
 * Connects TabFg_mine's three bound view fields to its inflated layout and releases them again.
 * bind finds each required view by id in source and casts it into the target field. It also sends
 * debounced taps on the version row to the target's no-argument onClick. unbind clears the same
 * three fields.
 */
package com.torvelio.qipeibao.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.StretchScrollView;

public class TabFg_mine$$ViewBinder<T extends TabFg_mine> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout change that drops a view shows up here.
        view = finder.findRequiredView(source, R.id.mine_StretchScrollView, "field 'mMineStretchScrollView'");
        target.mMineStretchScrollView = finder.castView(view, R.id.mine_StretchScrollView, "field 'mMineStretchScrollView'");
        view = finder.findRequiredView(source, R.id.mine_version, "field 'mMineVersion'");
        target.mMineVersion = finder.castView(view, R.id.mine_version, "field 'mMineVersion'");
        view = finder.findRequiredView(source, R.id.mine_version_layout, "field 'mMineVersionLayout' and method 'onClick'");
        target.mMineVersionLayout = finder.castView(view, R.id.mine_version_layout, "field 'mMineVersionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mMineStretchScrollView = null;
        target.mMineVersion = null;
        target.mMineVersionLayout = null;
    }
}
