/*
 * Connects the recharge screen's company name, balance, amount input and recharge button to the
 * activity's fields. Clicks on the recharge button and the title's left button go to onViewClicked
 * through debouncing listeners. Every lookup is required, so the bound layout must contain all
 * five ids; unbind nulls the four fields but leaves the listeners attached.
 */
package com.torvelio.qipeibao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

public class RemainingBanlanceActivity$$ViewBinder<T extends RemainingBanlanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bus_rm_companyNameTv, "field 'mCompanyNameTv'");
    target.mCompanyNameTv = (TextView) finder.castView(view, R.id.bus_rm_companyNameTv, "field 'mCompanyNameTv'");
    view = finder.findRequiredView(source, R.id.bus_rm_balance_Tv, "field 'mBalanceTv'");
    target.mBalanceTv = (TextView) finder.castView(view, R.id.bus_rm_balance_Tv, "field 'mBalanceTv'");
    view = finder.findRequiredView(source, R.id.bus_rm_inputMoney_et, "field 'mInputMoneyEt'");
    target.mInputMoneyEt = (EditText) finder.castView(view, R.id.bus_rm_inputMoney_et, "field 'mInputMoneyEt'");
    // The description names both the field and the method because this view gets both; it is the
    // text used if the required view is missing.
    view = finder.findRequiredView(source, R.id.remaining_balance_btn, "field 'remainingBalanceBtn' and method 'onViewClicked'");
    target.remainingBalanceBtn = (Button) finder.castView(view, R.id.remaining_balance_btn, "field 'remainingBalanceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Listener only: the left title button has no field to set or clear.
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
    target.mCompanyNameTv = null;
    target.mBalanceTv = null;
    target.mInputMoneyEt = null;
    target.remainingBalanceBtn = null;
  }
}
