/*
 * Confirms a finished withdrawal: the title comes from the "zhifu" extra, and the buttons either
 * close the screen or move on to CreaitsExchangeActivity.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;

/**
 * Description:提现成功页面
 */

public class CreaitsSucceedActivity extends BaseActivity {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.sucess_btn)
    Button sucessBtn;
    @Bind(R.id.index_title_tv)
    TextView indexTitleTv;
    private LinearLayout shoulayout;

    /**
     * Holds the most recently created screen; nothing here resets it.
     */
    public static CreaitsSucceedActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_zhifu_succeed);
        ButterKnife.bind(this);
        shoulayout = (LinearLayout)findViewById(R.id.zhifu_layout);
        // Extras must be present. The value 1 selects the first withdrawal label and 2 the second;
        // any other value, including an absent key read as 0, leaves the layout's title.
        Bundle bun = getIntent().getExtras();
        int title = bun.getInt("zhifu");
        if (title == 1){
            indexTitleTv.setText("支付宝提现");
        }else if(title == 2){
            indexTitleTv.setText("微信提现");
        }
        instance = this;
        // Same header sizing as the other withdrawal screens: 40dp when VERSION is 5 or more,
        // otherwise 63dp fitting system windows.
        String version = (String) PreferencesUtil.get(this,"VERSION","5");
        if(Integer.valueOf(version)>=5){
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,40)));
        }else{
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    @OnClick({R.id.index_title_left, R.id.sucess_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
            case R.id.sucess_btn:
                // Opens the exchange screen and then finishes this one, so it does not stay behind
                // the new screen.
                gotoActivity(CreaitsExchangeActivity.class);
                finish();
                break;
        }
    }
}
