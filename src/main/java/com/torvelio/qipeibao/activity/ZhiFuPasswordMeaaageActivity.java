/*
 * Menu shown once a payment password exists. The back arrow closes it. The two rows open
 * zhiFuXiuGaiActivity to change the password or ForgetZhiFuPassword to reset it, both through
 * BaseActivity.gotoActivity without extras.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;

/**
 * 支付密码菜单（已设置支付密码）：修改支付密码、忘记支付密码
 */
public class ZhiFuPasswordMeaaageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhifu_password_meaaage);
        findViewById(R.id.zfmsg_title_left).setOnClickListener(this);
        findViewById(R.id.zfmsg_change_layout).setOnClickListener(this);
        findViewById(R.id.zfmsg_forget_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zfmsg_title_left:
                finish();
                break;
            case R.id.zfmsg_change_layout:
                // Neither branch finishes this menu, so pressing back on the change or reset page
                // returns here.
                gotoActivity(zhiFuXiuGaiActivity.class);
                break;
            case R.id.zfmsg_forget_layout:
                gotoActivity(ForgetZhiFuPassword.class);
                break;
        }
    }
}
