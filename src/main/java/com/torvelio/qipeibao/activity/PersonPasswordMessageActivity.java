/*
 * Shows a menu with a login-password row, a payment-password row and a back button. onCreate sets
 * the layout, binds views, then sizes a header container from the stored VERSION preference. The
 * login row opens the password-change screen directly. The payment row first asks the server
 * whether a payment password exists, then opens one of two screens depending on the answer.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonPasswordMessageActivity extends BaseActivity {
  @Bind(R.id.index_title_tv)
  TextView indexTitleTv;
  @Bind(R.id.login_password_message)
  LinearLayout loginPasswordMessage;
  @Bind(R.id.zhifu_password_message)
  LinearLayout zhifuPasswordMessage;

/**
 * Not bound by ButterKnife; it is looked up by id in onCreate after the layout is set.
 */
LinearLayout shoulayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_zhifu_password_message);
    ButterKnife.bind(this);
    shoulayout=(LinearLayout)findViewById(R.id.password_messklkl_layout);
    // An unset preference yields "5", which takes the 40dp branch; a stored value that is not a
    // number makes Integer.valueOf throw.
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
  }

  @OnClick({R.id.index_title_left, R.id.login_password_message, R.id.zhifu_password_message})
  public void onViewClicked(View view) {
    switch (view.getId()) {
//返回
      case R.id.index_title_left:
        finish();
        break;
      case R.id.login_password_message:
        gotoActivity(AmendPasswordActivity.class);
        break;
      case R.id.zhifu_password_message:
        panDuan();
        break;
    }
  }

  /**
   * Posts request code 10025 with an empty JSON object as payload. With status code "000", is_sz
   * "0" opens ZhiFuPasswordChangeActivity, "1" opens ZhiFuPasswordMeaaageActivity, and any other
   * value does nothing.
   */
  private void panDuan() {
    RequestParams params = new RequestParams("http://service.example/app.php?m=App&c=api&a=processing");
    params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10025", "", new JSONObject().toString()));
    x.http().post(params, new DefaultCommonCallBack(this) {
      @Override
      public void onSuccess(String json) {
        try {
          Log.e("判断是否设置过支付密码json=========", "" + json);
          JSONObject jsons = new JSONObject(json);
          // data.is_sz is read before the status is checked, so a response without it ends in the
          // catch with only a printed stack trace and no toast.
          JSONObject datajson=jsons.getJSONObject("data");
          String isSz = datajson.getString("is_sz");
          JSONObject statusJson = jsons.getJSONObject("status");
          String isCode=statusJson.getString("code");
          if (isCode.equals("000")){
            if (isSz.equals("0")){
              gotoActivity(ZhiFuPasswordChangeActivity.class);
            }else if (isSz.equals("1")){
              gotoActivity(ZhiFuPasswordMeaaageActivity.class);
            }
          }else {
            ToastUtil.TextToast("进入失败，请检查网络是否安全");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
