/*
 * Sets a first payment password. Each of the two fields opens SetPasswordActivity for a result,
 * and the returned "password" extra is stored in mPassword or mRePassword according to the request
 * code, while the field itself only shows dots. Confirm checks locally that both values are filled
 * in and equal before posting them. The server reply is then turned into a toast, and the screen
 * closes only when the status code is "000".
 */
package com.torvelio.qipeibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置支付密码（尚未设置过）：两次在 SetPasswordActivity 的密码键盘上输入6位数字密码
 */
public class ZhiFuPasswordChangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which field the returned password belongs to.
     */
    private static final int REQUEST_PASSWORD = 1;
    private static final int REQUEST_REPEAT = 2;
    private TextView mPwdTv;
    private TextView mRePwdTv;
    /**
     * Both values start as empty strings, so the confirm checks treat an untouched field as
     * missing.
     */
    private String mPassword = "";
    private String mRePassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhifu_password_change);
        mPwdTv = (TextView) findViewById(R.id.zfchange_pwd_tv);
        mRePwdTv = (TextView) findViewById(R.id.zfchange_repwd_tv);
        mPwdTv.setOnClickListener(this);
        mRePwdTv.setOnClickListener(this);
        findViewById(R.id.zfchange_title_left).setOnClickListener(this);
        findViewById(R.id.zfchange_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zfchange_title_left:
                finish();
                break;
            case R.id.zfchange_pwd_tv:
                startActivityForResult(new Intent(this, SetPasswordActivity.class), REQUEST_PASSWORD);
                break;
            case R.id.zfchange_repwd_tv:
                startActivityForResult(new Intent(this, SetPasswordActivity.class), REQUEST_REPEAT);
                break;
            case R.id.zfchange_confirm_btn:
                // The checks run in order, so a missing first entry is reported before a missing
                // or mismatched second one.
                if (StringUtil.isEmpty(mPassword)) {
                    ToastUtil.TextToast("请输入支付密码");
                } else if (StringUtil.isEmpty(mRePassword)) {
                    ToastUtil.TextToast("请再次输入支付密码");
                } else if (!mPassword.equals(mRePassword)) {
                    ToastUtil.TextToast("两次输入的密码不一致");
                } else {
                    setPayPassword();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled keypad, or one that returns no data, leaves both the stored value and the
        // field text unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String password = data.getStringExtra("password");
        if (requestCode == REQUEST_PASSWORD) {
            mPassword = password;
            // The field shows six dots no matter what was entered; the real value is held only in
            // mPassword.
            mPwdTv.setText("●●●●●●");
        } else if (requestCode == REQUEST_REPEAT) {
            mRePassword = password;
            mRePwdTv.setText("●●●●●●");
        }
    }

    private void setPayPassword() {
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("zfpassword", mPassword);
            data.put("confirm_password", mRePassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PacketUtil wraps the JSON, and the result is sent as the single requestData form field.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10005", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject status = obj.optJSONObject("status");
                    // A missing data object gives an empty error name. That empty name reaches the
                    // generic failure toast unless the status is "000".
                    String error = data == null ? "" : data.optString("ERROR_Param_Format");
                    // The status code is checked first, so when it is "000" any error name in data
                    // is ignored.
                    if (status != null && "000".equals(status.optString("code"))) {
                        ToastUtil.TextToast("设置支付密码成功");
                        finish();
                    } else if ("zfpassword".equals(error)) {
                        ToastUtil.TextToast("支付密码为6位数字");
                    } else if ("check_password".equals(error)) {
                        ToastUtil.TextToast("两次输入的密码不一致");
                    } else if ("is_sz".equals(error)) {
                        ToastUtil.TextToast("已设置过支付密码");
                    } else {
                        ToastUtil.TextToast("设置支付密码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
