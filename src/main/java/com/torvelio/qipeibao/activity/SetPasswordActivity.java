/*
 * Shows a password entry screen and hands the result back to the caller. When the PasswordView
 * reports that input is finished, the activity sets RESULT_OK with the password under the extra
 * key password and closes. The top layout is sized from the saved version number: 40dp for 5 and
 * above, 63dp with system-window fitting below that.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.widget.OnPasswordInputFinish;
import com.torvelio.qipeibao.widget.PasswordView;

public class SetPasswordActivity extends BaseActivity {
    @Bind(R.id.pwd_view)
    PasswordView pwdView;
    private Dialog dialog;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_popup);
        // Binding must follow setContentView, because pwdView comes from the inflated layout and
        // gets its listener below.
        ButterKnife.bind(this);
        shoulayout= (RelativeLayout) findViewById(R.id.password_popup_layout);


        //通过PreferencesUtil获得版本号
        String version = (String) PreferencesUtil.get(this, "VERSION", "5.0");
        //例如5.1,需要取整；取完后是5
        int dot = version.indexOf('.');
        // Parsed as in the other screens: "5.1" gives 5, and a value with no leading integer makes
        // Integer.valueOf throw.
        int huoqu = Integer.valueOf(dot >= 0 ? version.substring(0, dot) : version).intValue();
        //大于等于5的版本
        if (huoqu>=5){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40));
            shoulayout.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63));
            shoulayout.setLayoutParams(layoutParams);
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                // Closing the screen before input finishes leaves Android's default canceled
                // result with no password.
                setResult(RESULT_OK, new Intent().putExtra("password", pwdView.getStrPassword()));
                finish();
            }
        });
    }
}
