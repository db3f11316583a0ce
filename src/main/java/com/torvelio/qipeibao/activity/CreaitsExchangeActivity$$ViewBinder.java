/*
 * Connects CreaitsExchangeActivity's four annotated fields to views in its layout and sends clicks
 * from three of them to its onViewClicked handler, which tells them apart by id. bind finds each
 * view through finder, casts it to the field's type and assigns it on target. unbind nulls all
 * four fields afterwards.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class CreaitsExchangeActivity$$ViewBinder<T extends CreaitsExchangeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail at bind time, with the field and method named
        // in the message.
        view = (View) finder.findRequiredView(source, R.id.index_title_left, "field 'indexTitleLeft' and method 'onViewClicked'");
        target.indexTitleLeft = (ImageButton) finder.castView(view, R.id.index_title_left, "field 'indexTitleLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
        target.withdraw = (LinearLayout) finder.castView(view, R.id.withdraw, "field 'withdraw'");
        // The debouncing listener drops rapid repeat taps, so one tap on the withdraw row sends
        // one eligibility request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.credits_record, "field 'creditsRecord' and method 'onViewClicked'");
        target.creditsRecord = (TextView) finder.castView(view, R.id.credits_record, "field 'creditsRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The integral label only receives text and gets no listener.
        target.textViewJifen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_jifen, "field 'textViewJifen'"), R.id.textView_jifen, "field 'textViewJifen'");
    }

    @Override
    public void unbind(T target) {
        target.indexTitleLeft = null;
        target.withdraw = null;
        target.creditsRecord = null;
        target.textViewJifen = null;
    }

}
