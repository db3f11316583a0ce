/*
 * Shows the amount just recharged, taken from the starting intent's "money" extra, under a header
 * sized from the VERSION preference. Both exits reset Constants.RECHARGE_MONEY to "0.00". The
 * record link also closes the recharge screen through AppManager, while the back button leaves it
 * open to return to.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.constants.Constants;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;

public class RemainingSuccessActivity extends BaseActivity {
    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.RechargeMoney)
    TextView mRechargeMoney;
    @Bind(R.id.credits_record)
    TextView mCreditsRecord;
 /**
  * Looked up by id in onCreate rather than bound by ButterKnife.
  */
 LinearLayout shoulayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remaining_sucess);
        ButterKnife.bind(this);
        shoulayout =(LinearLayout)findViewById(R.id.remaining_layout);
        // An unset VERSION reads as "5" and takes the 40dp branch; lower values get 63dp and honor
        // system window insets.
        String VERSION = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(VERSION)>=5){
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }
        else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,  DisplayUtil.dip2px( this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // Called after bind because it writes into mRechargeMoney.
        initDate();
    }

    //给控件赋值
    public void initDate() {
        // Requires the starting intent to carry an extras bundle; the money string is shown
        // exactly as passed.
        String money = getIntent().getExtras().getString("money");
        mRechargeMoney.setText(money);
    }

    @OnClick({R.id.index_title_left, R.id.credits_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.credits_record:
                Constants.RECHARGE_MONEY="0.00";
                // Asks AppManager to close the recharge screen before this one finishes.
                AppManager.getAppManager().finishActivity(RemainingBanlanceActivity.class);
                finish();
                break;
            case R.id.index_title_left:
                Constants.RECHARGE_MONEY="0.00";
                finish();
                break;
        }
    }
}
