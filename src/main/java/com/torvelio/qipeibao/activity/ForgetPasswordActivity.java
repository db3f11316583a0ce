/*
 * Lets a user reset a forgotten password by phone number, posting two requests to one endpoint.
 * The screen collects the number, an SMS code and the new password entered twice. Tapping the code
 * button checks the number locally and calls getVfCode; when the server answers with status code
 * 000, the handler starts a once-per-second countdown that keeps the button disabled. Tapping
 * submit runs CheckData and then forgetPwd, which maps the server's ERROR_Param_Format values to
 * messages and finishes the activity on success. The two checkboxes toggle whether each password
 * field is masked.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * The bound fields are package-private so the binder in the same package can assign them; they
     * are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.fragment_title_left)
    ImageButton mIBtnTitleLeft;
    @Bind(R.id.fgtPwd_account_et)
    EditText mFgtPwdAccountEt;
    @Bind(R.id.fgtPwd_vfCode_et)
    EditText mFgtPwdVfCodeEt;
    @Bind(R.id.fgtPwd_vfCode_btn)
    Button mFgtPwdVfCodeBtn;
    @Bind(R.id.fgtPwd_pwd_et)
    EditText mFgtPwdPwdEt;
    @Bind(R.id.pwd_seePwd_cbx)
    CheckBox mPwdSeePwdCbx;
    @Bind(R.id.fgtPwd_repwd_et)
    EditText mFgtPwdRepwdEt;
    @Bind(R.id.pwd_seerePwd_cbx)
    CheckBox mPwdSeerePwdCbx;
    @Bind(R.id.fgtPwd_registe_btn)
    Button mFgtPwdRegisteBtn;
    /**
     * Title bar container whose height onCreate sets from the stored VERSION preference.
     */
    private RelativeLayout shoulayout;
    /**
     * Seconds left in the resend countdown, reset to 60 when it reaches zero so that the next code
     * request again waits a full minute.
     */
    private int mCount = 60;


    /**
     * Drives the countdown by overriding dispatchMessage, so every message is handled whatever its
     * what value. Each message decrements mCount and reschedules itself one second later while
     * mCount stays above zero. Example: after a successful code request the first message arrives
     * at 1 s and shows "59 秒". The sixtieth message, at about 60 s, takes mCount to 0, restores
     * the red background and the original label, and resets the counter. The handler is created
     * with the activity, so its messages run on the UI thread that may touch the button.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            mCount--;
            if (mCount > 0) {
                mFgtPwdVfCodeBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
                mFgtPwdVfCodeBtn.setText(mCount + " 秒");
                mFgtPwdVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);

            } else {
                mFgtPwdVfCodeBtn.setText("获取验证码");
                mCount = 60;
                mFgtPwdVfCodeBtn.setEnabled(true);
                mFgtPwdVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_password);
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.forget_layout);
        // The preference is stored as a string that defaults to "5"; Integer.valueOf throws
        // NumberFormatException if the stored value is not a number.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            // At 5 or more the title bar is 40 dp tall. Otherwise it is 63 dp with
            // fitsSystemWindows set, so the system window insets become padding inside the bar,
            // and clipToPadding keeps the content inside that padding.
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // The checkbox listeners are attached by hand because the binder only wires click events.
        setListener();

    }

    public void setListener() {

        mPwdSeePwdCbx.setOnCheckedChangeListener(this);
        mPwdSeerePwdCbx.setOnCheckedChangeListener(this);

    }

    /**
     * Receives clicks through the debouncing listeners that the binder installs for these three
     * ids.
     */
    @OnClick({R.id.fragment_title_left, R.id.fgtPwd_vfCode_btn, R.id.fgtPwd_registe_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_title_left: //返回
                finish();
                break;
            case R.id.fgtPwd_vfCode_btn: //获取验证码
                // The number is trimmed and checked for emptiness and then format, each failure
                // showing its own toast, so getVfCode is only reached with a number that passes
                // StringUtil.isMobileNO.
                String mobile = mFgtPwdAccountEt.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.TextToast("手机号码不能为空");
                    return;
                }
                if (!StringUtil.isMobileNO(mobile)) {
                    ToastUtil.TextToast("手机号码格式错误");
                    return;
                }
                getVfCode(mobile);
                break;
            case R.id.fgtPwd_registe_btn:// 找回密码
                // CheckData shows its own toast on the first failing rule, so a false result needs
                // no handling here; the four values are trimmed before they are sent.
                if (CheckData()) {
                    String gMobile = mFgtPwdAccountEt.getText().toString().trim();
                    String gCode = mFgtPwdVfCodeEt.getText().toString().trim();
                    String gPwd = mFgtPwdPwdEt.getText().toString().trim();
                    String gRePwd = mFgtPwdRepwdEt.getText().toString().trim();
                    forgetPwd(gMobile, gCode, gPwd, gRePwd);
                }
                break;

        }
    }

    // 获取验证码
    public void getVfCode(String mobile) {
        // The JSON body holds only the mobile number; PacketUtil wraps it with type 10023 and the
        // result travels as the requestData form field.
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10023", "", data.toString()));
        // Only onSuccess is overridden, so failed or cancelled requests are left to
        // DefaultCommonCallBack, which is given this activity.
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取验证码json=========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    // If status is missing or empty, no toast appears and the countdown does not
                    // start.
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) { // 验证码发送成功
                            ToastUtil.TextToast("验证码已发送，请注意查收！");
                            // The countdown starts only after the server confirms, and its first
                            // tick comes one second later, so the button stays enabled until that
                            // tick.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            ToastUtil.TextToast("验证码获取失败");
                            Log.e("获取验证码失败---", state.optString("message"));    //错误信息
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示或隐藏密码
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both checkboxes share this listener and are told apart by view id; each one affects only
        // its own field.
        switch (buttonView.getId()) {
            case R.id.pwd_seePwd_cbx:   //眼睛
                if (isChecked) {
                    // Swapping the transformation method can move the cursor, so the selection is
                    // set back to the end of the text in both branches.
                    mFgtPwdPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    mFgtPwdPwdEt.setSelection(mFgtPwdPwdEt.getText().length());
                } else {
                    mFgtPwdPwdEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());//隐藏密码
                    mFgtPwdPwdEt.setSelection(mFgtPwdPwdEt.getText().length());
                }
                break;
            case R.id.pwd_seerePwd_cbx:  //重复输入密码
                if (isChecked) {
                    mFgtPwdRepwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    mFgtPwdRepwdEt.setSelection(mFgtPwdRepwdEt.getText().length());
                } else {
                    mFgtPwdRepwdEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());//隐藏密码
                    mFgtPwdRepwdEt.setSelection(mFgtPwdRepwdEt.getText().length());
                }
                break;
        }
    }

    /**
     * Sends the reset request as packet type 10024. The server checks the code and both passwords
     * again and reports a problem through data.ERROR_Param_Format.
     */
    private void forgetPwd(String mobile, String code, String password, String repassword) {
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("code", code);
            data.put("npwd", password);
            data.put("confirm_password", repassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10024", "", data.toString()));//用户重置密码
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("忘记密码json=========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    // A recognised ERROR_Param_Format value shows its message and returns before
                    // the status is read. An empty or unrecognised value falls through to the
                    // status check below.
                    if (StringUtil.isJSONObjectNotEmpty(data)) {
                        String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                        if (StringUtil.isNotEmpty(ERROR_Param_Format)) {
                            if (ERROR_Param_Format.equals("mobile_empty")) {//手机不能为空
                                ToastUtil.TextToast("手机号不能为空");
                                return;
                            } else if (ERROR_Param_Format.equals("code_empty")) {//验证码不能为空
                                ToastUtil.TextToast("验证码不能为空");
                                return;
                            } else if (ERROR_Param_Format.equals("code_err")) {//验证码错误
                                ToastUtil.TextToast("验证码错误");
                                return;
                            } else if (ERROR_Param_Format.equals("npwd")) {//密码格式错误
                                ToastUtil.TextToast("新密码格式错误！密码不少能于6位");
                                return;
                            } else if (ERROR_Param_Format.equals("confirm_password")) {//确认密码格式错误
                                ToastUtil.TextToast("确认密码格式错误");
                                return;
                            } else if (ERROR_Param_Format.equals("check_password")) {//两次输入的密码不一致
                                ToastUtil.TextToast("两次输入的密码不一致！");
                                return;
                            } else if (ERROR_Param_Format.equals("similarpwd")) {//密码重复
                                ToastUtil.TextToast("与之前密码重复");
                                return;
                            } else if (ERROR_Param_Format.equals("account_noexist")) {//账号不存在
                                ToastUtil.TextToast("账户不存在");
                                return;
                            } else if (ERROR_Param_Format.equals("npwd_empty")) {//新密码不能为空
                                ToastUtil.TextToast("新密码不能为空");
                                return;
                            } else if (ERROR_Param_Format.equals("confirm_password_empty")) {//确认密码不能为空
                                ToastUtil.TextToast("确认密码不能为空");
                                return;
                            }
                        }
                    }
                    // Status code 000 shows success and closes the screen, and any other code
                    // shows a generic failure; if status is absent or empty, nothing is shown.
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) { // 找回密码成功
                            ToastUtil.TextToast("找回密码成功");
                            ForgetPasswordActivity.this.finish();
                        } else {
                            ToastUtil.TextToast("找回密码失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Validates the form in a fixed order: number present, number format, both passwords present,
     * passwords equal, then the code. The first rule that fails shows a toast and returns false.
     * The number and the code are trimmed, but the passwords are compared as typed. For example,
     * "abc " and "abc" fail the equality check here, although forgetPwd would receive both trimmed
     * to "abc".
     */
    private boolean CheckData() {
        if (StringUtil.isEmpty(mFgtPwdAccountEt.getText().toString().trim())) {
            ToastUtil.TextToast("手机号码不能为空");
            return false;
        }
        if (!StringUtil.isMobileNO(mFgtPwdAccountEt.getText().toString().trim())) {
            ToastUtil.TextToast("手机号码格式错误");
            return false;
        }

        if (StringUtil.isEmpty(mFgtPwdPwdEt.getText().toString())) {
            ToastUtil.TextToast("密码不能为空");
            return false;
        }
        if (StringUtil.isEmpty(mFgtPwdRepwdEt.getText().toString())) {
            ToastUtil.TextToast("确认密码不能为空");
            return false;
        }
        if (!mFgtPwdPwdEt.getText().toString().equals(mFgtPwdRepwdEt.getText().toString())) {
            ToastUtil.TextToast("两次输入的密码不一致");
            return false;
        }
        // Because the code is checked last, a password mismatch is reported even when the code
        // field is also empty.
        if (StringUtil.isEmpty(mFgtPwdVfCodeEt.getText().toString().trim())) {
            ToastUtil.TextToast("验证码不能为空");
            return false;
        }
        return true;
    }
}
