/*
 * Shows a splash layout for one second, then marks the welcome as seen, opens the main tab screen
 * with a scale and fade transition and closes itself.
 */
package com.torvelio.qipeibao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;

public class GuideActivitynew extends BaseActivity {

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            PreferencesUtil.put(GuideActivitynew.this, "Welcome_State", true);
            gotoActivity(MainTabHostActivity.class);
            overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_new);
        // This is the only message posted; it fires once after 1000 ms and its what value is
        // ignored.
        handler.sendEmptyMessageDelayed(0,1000);
    }
}
