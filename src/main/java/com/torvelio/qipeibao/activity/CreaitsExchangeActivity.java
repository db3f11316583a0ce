/*
 * Shows the user's integral and lets the user ask to withdraw it or open the record screen. inData
 * posts service code 10008 and puts data.info.integral from the reply into textViewJifen. It runs
 * on create and again on each resume, so the figure refreshes whenever the screen returns.
 * withdraw posts code 10035 and opens the withdrawal screen only when the reply's data.auth is not
 * 0. Both requests send an empty data map and handle the replies in DefaultCommonCallBack
 * subclasses.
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
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件名：CreaitsExchangeActivity
 * 功能：我的积分/积分兑换
 */
public class CreaitsExchangeActivity extends BaseActivity {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.withdraw)
    LinearLayout withdraw;
    @Bind(R.id.credits_record)
    TextView creditsRecord;
    @Bind(R.id.textView_jifen)
    TextView textViewJifen;
    private String integera;
    private LinearLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_exchange);
        // The header layout is not a bound field, so it is looked up directly.
        shoulayout= (LinearLayout) findViewById(R.id.exchange_layout);
        ButterKnife.bind(this);

        // A stored VERSION of 5 or above (default "5") gives a 40dp header, and a lower one gives
        // 63dp fitted to the system windows; non-numeric text makes Integer.valueOf throw.
        String version=(String) PreferencesUtil.get(CreaitsExchangeActivity.this,"VERSION","5");
        if (Integer.valueOf(version)>=5){
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(CreaitsExchangeActivity.this,40.0f)));
        }else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(CreaitsExchangeActivity.this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // onResume runs right after onCreate and requests the figure again.
        inData();

    }

    @OnClick({R.id.index_title_left, R.id.withdraw, R.id.credits_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
            case R.id.withdraw://提现
                withdraw();
                break;
            case R.id.credits_record:
                gotoActivity(CreaitsRecordActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the figure whenever the screen comes back to the front, for example after
        // returning from the withdrawal screen.
        inData();
    }

    private void withdraw() {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        // The map is empty, so the packet carries "{}" as its data.
        params.addBodyParameter("requestData",
                PacketUtil.getRequestPacket(CreaitsExchangeActivity.this, "10035", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(CreaitsExchangeActivity.this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("========是否能提现按钮json========", "" + json);
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.getJSONObject("data");
                    // getInt throws when auth is missing or not numeric; the broad catch logs it
                    // and nothing changes on screen.
                    int auth = data.getInt("auth");
                    // auth 0 ends in a toast; any other value, e.g. 1, opens the withdrawal
                    // screen.
                    if (auth == 0) {
                        ToastUtil.TextToast("积分不足，不能提现");
                    } else {
                        gotoActivity(CreaitsWithdrawActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("错误信息======", "" + e);
                }
            }
        });
    }

    private void inData() {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(CreaitsExchangeActivity.this, "10008", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(CreaitsExchangeActivity.this) {

            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("用户中心=========", "" + json);
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.optJSONObject("data");
                    JSONObject jsons = data.optJSONObject("info");
                    String id = jsons.optString("id");
                    // optString yields "" when integral is absent, which blanks the label.
                    String jifen = jsons.optString("integral");
                    textViewJifen.setText(jifen);
                } catch (JSONException e) {
                    Log.e("错误信息", e + ""); //解析异常
                    e.printStackTrace();
                }
            }
        });
    }
}
