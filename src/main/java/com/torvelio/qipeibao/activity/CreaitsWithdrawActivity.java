/*
 * Shows a choice of withdrawal method: the back button closes the screen, and the two rows open
 * the Alipay or WeChat withdrawal screens, all through the single onClick handler.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;

/**
 * 积分提现: chooses where the credits go, to an Alipay account or to a WeChat account.
 */
public class CreaitsWithdrawActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_withdraw);
        findViewById(R.id.index_title_left).setOnClickListener(this);
        LinearLayout zhifubao = (LinearLayout) findViewById(R.id.withdraw_zhifubao);
        LinearLayout weixin = (LinearLayout) findViewById(R.id.withdraw_weixin);
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in onCreate reach here; any other id does nothing.
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
            case R.id.withdraw_zhifubao:
                // Unlike the back button, this does not call finish here.
                gotoActivity(CreaitsZhifubaoActivity.class);
                break;
            case R.id.withdraw_weixin:
                gotoActivity(CreaitsWeixinActivity.class);
                break;
        }
    }
}
