/*
 * Lets a user reset the payment password through a phone verification flow: one button asks the
 * server to send a code to the entered phone number, and the confirm button sends the phone, the
 * new password twice and the code. Both requests post a packet built by PacketUtil as the single
 * requestData body field, and read a JSON reply holding status and data objects. A successful code
 * request starts the 60-second countdown kept in mCount and driven by the handler, which locks the
 * code button until it ends. Two check boxes toggle whether each password field shows plain text.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改支付密码界面
 */

public class ForgetZhiFuPassword extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageButton mIbFanhui;
    private Button mBtCode, mBtQueren;
    /**
     * Seconds left in the resend countdown; the handler lowers it once per tick and puts it back
     * to 60 when it reaches zero, so each new countdown starts from 60.
     */
    private int mCount = 60;
    private CheckBox mCkPassword, mCkNewpassword;
    private EditText mEtPhone;
    private EditText mEtPassword;
    private EditText mEtNewpassword;
    private EditText mEtCode;
    /**
     * Title bar container whose height is chosen in onCreate from the stored VERSION preference.
     */
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_passsword);
        //控件初始化
        mIbFanhui = (ImageButton) findViewById(R.id.act_forget_fanhui);
        mBtCode = (Button) findViewById(R.id.act_forget_btn);
        mBtQueren = (Button) findViewById(R.id.act_forget_queding_btn);
        mCkPassword = (CheckBox) findViewById(R.id.act_forget_seePwd_cbx);
        mCkNewpassword = (CheckBox) findViewById(R.id.act_forget_newPwd_cbx);
        mEtPhone = (EditText) findViewById(R.id.act_forget_phone);
        mEtPassword = (EditText) findViewById(R.id.act_forget_password);
        mEtNewpassword = (EditText) findViewById(R.id.act_forget_newpassword);
        mEtCode = (EditText) findViewById(R.id.act_forget_code);
        shoulayout = (RelativeLayout) findViewById(R.id.forget_pass_layout);
        //设置点击事件
        mIbFanhui.setOnClickListener(this);
        mBtCode.setOnClickListener(this);
        mBtQueren.setOnClickListener(this);
        mCkPassword.setOnCheckedChangeListener(this);
        mCkNewpassword.setOnCheckedChangeListener(this);
        // VERSION defaults to "5" and must parse as an integer, otherwise Integer.valueOf throws;
        // 5 or more gives a 40dp bar, lower values a 63dp bar that also clips to padding and fits
        // system windows.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onClick(View v) {
        // All three clickable views share this listener, so the id picks the action: back closes
        // the screen, the code button requests a verification code, the confirm button submits the
        // reset.
        switch (v.getId()) {
            case R.id.act_forget_fanhui://返回
                finish();
                break;
            case R.id.act_forget_btn:
                getVfCode();
                break;
            case R.id.act_forget_queding_btn:
                getZhao();
                break;
        }
    }

    /**
     * Each message is one countdown tick, and since dispatchMessage is overridden every message
     * reaches this code whatever its what value. Example: the first tick takes mCount from 60 to
     * 59, disables the button, shows "59 秒" and queues the next tick one second later; the tick
     * that takes mCount to 0 restores the text and red background, enables the button and resets
     * mCount to 60.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            mCount--;
            if (mCount > 0) {
                //时间未到，则设置重新发送按钮为灰色，1秒发送一条消息
                mBtCode.setEnabled(false);
                // Queuing the next tick only while mCount is above zero is what ends the loop.
                handler.sendEmptyMessageDelayed(0, 1000);
                mBtCode.setText(mCount + " 秒");
                mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
            } else {
                //时间到后，重置信息
                mBtCode.setText("获取验证码");
                mCount = 60;
                mBtCode.setEnabled(true);
                mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both check boxes share this listener; checked shows the text plainly, unchecked masks it
        // again.
        switch (buttonView.getId()) {
            case R.id.act_forget_newPwd_cbx:  //新密码
                if (isChecked) {
                    //如果选中，显示密码
                    mEtNewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moving the selection to the end keeps the cursor after the last character
                    // once the transformation is swapped.
                    mEtNewpassword.setSelection(mEtNewpassword.getText().length());
                } else {
                    //否则隐藏密码
                    mEtNewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtNewpassword.setSelection(mEtNewpassword.getText().length());
                }
                break;
            case R.id.act_forget_seePwd_cbx:  //密码
                if (isChecked) {
                    //如果选中，显示密码
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                } else {
                    //否则隐藏密码
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getVfCode() {
        // Only the phone field is checked here; an empty or whitespace-only number shows a toast
        // and sends nothing.
        String phone = mEtPhone.getText().toString().trim();//获取输入手机号码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.TextToast("请输入你绑定的手机号码");
        } else {
            RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                data.put("mobile", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The mobile number travels inside the JSON string that PacketUtil wraps with request
            // code 10023 and an empty second argument, sent as the requestData form field.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10023", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.e("获取验证码json=========", "" + json);
                        JSONObject obj = new JSONObject(json);
                        obj.optJSONObject("data");
                        JSONObject state = obj.optJSONObject("status");
                        // A reply without a non-empty status object is ignored; status code "000"
                        // counts as sent and starts the countdown by queuing its first tick one
                        // second later, any other code shows a failure toast and logs the server
                        // message.
                        if (StringUtil.isJSONObjectNotEmpty(state)) {
                            String mCode = state.optString("code");
                            if ("000".equals(mCode)) {
                                ToastUtil.TextToast("验证码已发送，请注意查收！");
                                handler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                ToastUtil.TextToast("验证码获取失败");
                                Log.e("获取验证码失败---", state.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 找回修改支付密码
     */
    private void getZhao() {
        // Checks run in the order phone, password, confirmation, equality of the two, then code;
        // the first failure shows its toast and stops. Values are trimmed, so spaces at either end
        // of a password are dropped before comparing and sending.
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String newpassword = mEtNewpassword.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.TextToast("手机号码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.TextToast("密码不能为空");
        } else if (TextUtils.isEmpty(newpassword)) {
            ToastUtil.TextToast("请在次输入密码");
        } else if (!password.equals(newpassword)){
            ToastUtil.TextToast("两次输入的密码不一致");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.TextToast("验证码不能为空");
        } else {
            RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                data.put("mobile", phone);
                // npwd and confirm_password carry the same value, since the two entries were
                // already checked to be equal.
                data.put("npwd", password);
                data.put("confirm_password", newpassword);
                data.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 10027, in the same packet format as the code request.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10027","", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.e("忘记支付密码json=========", "" + json);
                        JSONObject obj = new JSONObject(json);
                        JSONObject data = obj.optJSONObject("data");
                        JSONObject status = obj.optJSONObject("status");
                        // getString throws JSONException when status has no code, which the catch
                        // below swallows, so such a reply shows nothing.
                        String code = status.getString("code");
                        // Feedback appears only when data is a non-empty object: a non-empty
                        // ERROR_Param_Format maps known keys to messages and shows unknown ones as
                        // they are, and only when it is empty does status code "000" count as
                        // success and close the screen. Example: data
                        // {"ERROR_Param_Format":"code_error"} shows "验证码错误" whatever the status
                        // code.
                        if (StringUtil.isJSONObjectNotEmpty(data)) {
                            String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                            if (StringUtil.isNotEmpty(ERROR_Param_Format)){
                                if (ERROR_Param_Format.equals("code_error")){
                                    ToastUtil.TextToast("验证码错误");
                                }else if (ERROR_Param_Format.equals("check_password")){
                                    ToastUtil.TextToast("2次密码输入不一致");
                                }else if (ERROR_Param_Format.equals("similarpwd")){
                                    ToastUtil.TextToast("与之前的密码重复");
                                }else if (ERROR_Param_Format.equals("bdmobile_error")){
                                    ToastUtil.TextToast("绑定的手机号码错误");
                                }else if (ERROR_Param_Format.equals("npwd")){
                                    ToastUtil.TextToast("新密码格式错误！");
                                }else {
                                    ToastUtil.TextToast("" + ERROR_Param_Format);
                                }
                            }else  if (code.equals("000")){
                                ToastUtil.TextToast("重置密码成功");
                                ForgetZhiFuPassword.this.finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
