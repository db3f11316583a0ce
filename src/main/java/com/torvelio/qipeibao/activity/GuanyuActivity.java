/*
 * Shows an about page: after binding views and setting up the shared title bar, it posts one
 * request and puts the returned info text into the text view. The back button in the title bar
 * closes the screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanyuActivity extends BaseActivity {

    @Bind(R.id.act_guanyu_women_xians)
    TextView actGuanyuWomenXians;
    @Bind(R.id.qipeibao_title_left)
    ImageButton actGuanyuFanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guanyu_women);
        ButterKnife.bind(this);
        // setTitle runs before mTvForTitle and mTitleView, which are not declared in this class,
        // are used below.
        setTitle();
        mTvForTitle.setText("关于我们");
        actGuanyuFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same VERSION rule as the other screens: 5 or more gives a 40dp title bar, lower values
        // 63dp; the stored string must parse as an integer.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version)>=5){
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }else {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
        }
        getShu();
    }

    private void getShu() {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        // Request code 10017 with an empty JSON object, since this query sends no inputs.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10017", "", new JSONObject().toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("========显示关于我们的json========", "" + result);
                    JSONObject json = new JSONObject(result);
                    // A missing data object or info key lands in the broad catch below and is only
                    // logged, leaving the text view as laid out.
                    JSONObject data = json.optJSONObject("data");
                    String info = data.getString("info");
                    actGuanyuWomenXians.setText(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("显示关于我们的错误信息======", "" + e);
                }
            }
        });
    }
}
