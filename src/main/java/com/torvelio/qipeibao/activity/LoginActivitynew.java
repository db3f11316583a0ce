/*
 * Runs a phone-number login by SMS code: the user enters an 11-digit mobile number, asks the
 * server for a code, and then submits the number with a 4-character code. Both requests go through
 * the xUtils HTTP client as a single requestData body field built by PacketUtil, and each reply is
 * judged by its status.code, where "000" is the success case. A successful code request starts the
 * shared handler countdown that locks the code button. A successful login saves the user values to
 * preferences and replaces this screen with a fresh MainTabHostActivity. Text watchers on the
 * mobile field move focus and toggle the code button as the number is typed.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivitynew extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.login_new_leftBtn)
    ImageButton mIbFanhui;
    @ViewInject(R.id.login_new_btnCode)
    Button mBtCode;
    @ViewInject(R.id.login_new_dengbtn)
    Button mBtDenglu;
    @ViewInject(R.id.login_new_zucebtn)
    Button mBtZhuce;
    @ViewInject(R.id.login_new_mobile)
    EditText mEtMobile;
    @ViewInject(R.id.login_new_code)
    EditText mEtCode;
    @ViewInject(R.id.login_new_panduan)
    RelativeLayout panduan;
    /**
     * Seconds left on the code-button countdown; the handler decrements it before checking, so the
     * label shows 59 down to 1 and the value is reset to 60 once it reaches 0.
     */
    private int mCount = 60;
    // Countdown for the verification code button, ticking once per second
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // getVfCode sends the first message one second after a successful request, and each
            // positive count queues the next. Trace from 60: the first tick shows "59 秒", disables
            // the button and turns it gray; the sixtieth tick brings mCount to 0, restores the
            // label and red background, resets mCount to 60 and re-enables the button.
            mCount--;
            if (mCount > 0) {
                mBtCode.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
                mBtCode.setText(mCount + " 秒");
                mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
            } else {
                mBtCode.setText("获取验证码");
                mCount = 60;
                mBtCode.setEnabled(true);
                mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_new);
        // xUtils fills the @ViewInject fields here, so this must come after setContentView and
        // before any listener is attached, or the fields are still null.
        x.view().inject(this);
        mIbFanhui.setOnClickListener(this);
        mBtCode.setOnClickListener(this);
        mBtZhuce.setOnClickListener(this);
        mBtDenglu.setOnClickListener(this);

        setListener();
        // The stored VERSION string, defaulting to "5", picks the header height: 5 or more gives
        // 40dp, anything lower gives 63dp, converted to pixels by DisplayUtil.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if(Integer.valueOf(version)>=5)
        {
            panduan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }else {
            panduan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
        }

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.login_new_leftBtn:
                finish();
                break;
            case R.id.login_new_zucebtn:
                // The register screen receives "type" = "1" in its bundle.
                bundle = new Bundle();
                bundle.putString("type", "1");
                gotoActivity(bundle, RegisterActivity.class);
                break;
            case R.id.login_new_btnCode:
                // The trimmed number is checked for emptiness before format, so a blank field gets
                // the empty-number toast rather than the format one; only a number that passes
                // StringUtil.isMobileNO triggers the request.
                String mobile = mEtMobile.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.TextToast("手机号码不能为空");
                } else if (!StringUtil.isMobileNO(mobile)) {
                    ToastUtil.TextToast("手机号码格式错误");
                } else {
                    getVfCode(mobile);
                }
                break;
            case R.id.login_new_dengbtn:
                initLogin();
                break;
            default:
                break;
        }
    }

    public void setListener() {
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the trimmed number is exactly 11 characters after a change, focus jumps
                // to the code field so the user can type the code without tapping it.
                if (mEtMobile.getText().toString().trim().length() == 11) {
                    mEtCode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves the button in whatever state it already had; otherwise
                // exactly 11 characters enables it with the red background and any other length
                // disables it with the gray one. For example, typing the eleventh digit enables
                // it, and deleting one digit disables it again.
                if (!TextUtils.isEmpty(mEtMobile.getText().toString().trim())) {
                    if (mEtMobile.getText().toString().trim().length() == 11) {
                        mBtCode.setEnabled(true);
                        mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
                    } else {
                        mBtCode.setEnabled(false);
                        mBtCode.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
                    }
                }
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initLogin() {
        // The mobile value is saved under User_Phone before any check, so even an empty or
        // rejected entry overwrites the stored number.
        final String mMobel = mEtMobile.getText().toString().trim();
        PreferencesUtil.put(this, "User_Phone", mMobel);
        final String mCode = mEtCode.getText().toString().trim();
        // Checks run in order: empty number, empty code, then code length. Only a code of exactly
        // 4 characters after trimming reaches the network.
        if (StringUtil.isEmpty(mMobel)) {
            ToastUtil.TextToast("手机号或用户名不能为空");
        } else if (StringUtil.isEmpty(mCode)) {
            ToastUtil.TextToast("验证码不能为空");
        } else if (mEtCode.getText().toString().trim().length() != 4) {
            ToastUtil.TextToast("验证码为4位数");
        } else {
            RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mMobel);
                jsonObject.put("code", mCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The mobile and code travel as a JSON string wrapped by PacketUtil with request code
            // "10051" and an empty second argument.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10051", "", jsonObject.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The reply is read as a "data" object carrying type, user_id,
                        // login_credentials and ERROR_Param_Format, plus a "status" object whose
                        // code picks the branch; absent keys read as empty strings through
                        // optString.
                        JSONObject jsonObject2 = new JSONObject(result);
                        JSONObject data = jsonObject2.optJSONObject("data");
                        String mType = data.optString("type");
                        String user_id = data.optString("user_id");
                        JSONObject status = jsonObject2.optJSONObject("status");
                        String mLoginCredentials = data.optString("login_credentials");
                        String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                        // When status is empty, neither branch runs and no message is shown.
                        if (StringUtil.isJSONObjectNotEmpty(status)) {
                            String mCode = status.optString("code");
                            if ("000".equals(mCode)) {
                                // On success, user_id, type (as User_Mine) and login_credentials
                                // (as User_Id) are stored and Login_State is set true. This screen
                                // then closes, any open MainTabHostActivity is finished through
                                // AppManager, and a new one is started rather than returning to
                                // the old instance.
                                PreferencesUtil.put(LoginActivitynew.this, "user_id", user_id);
                                PreferencesUtil.put(LoginActivitynew.this, "User_Mine", mType);
                                PreferencesUtil.put(LoginActivitynew.this, "User_Id", mLoginCredentials);
                                PreferencesUtil.put(LoginActivitynew.this, "Login_State", true);
                                finish();
                                AppManager.getAppManager().finishActivity(MainTabHostActivity.class);
                                gotoActivity(MainTabHostActivity.class);
                            } else {
                                // On failure, ERROR_Param_Format selects the toast: unregistered
                                // number, wrong code, empty number, empty code or blocked account.
                                // Any other value falls back to a generic login-failed toast, and
                                // every branch dismisses the progress dialog.
                                if (ERROR_Param_Format.equals("mobile_error")) {
                                    ToastUtil.TextToast("此帐号未注册 请先注册");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("code_error")) {
                                    ToastUtil.TextToast("验证码错误");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("mobile_empty")) {
                                    ToastUtil.TextToast("手机号码不能为空");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("code_empty")) {
                                    ToastUtil.TextToast("验证码不能为空");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("account_error")) {
                                    ToastUtil.TextToast("你的账号已被封");
                                    dismissProgressDialog();
                                } else {
                                    ToastUtil.TextToast("登录失败");
                                    dismissProgressDialog();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON only prints a stack trace; the user sees
                        // no message.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Asks the server to send a code to a number onClick has already validated, using request code
     * "10023". The countdown starts only when the reply's status.code is "000".
     */
    public void getVfCode(String mobile) {
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10023", "", jsonObject.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("获取验证码json=========", "" + result);
                    JSONObject jsonObject2 = new JSONObject(result);
                    jsonObject2.optJSONObject("data");
                    JSONObject status = jsonObject2.optJSONObject("status");
                    if (StringUtil.isJSONObjectNotEmpty(status)) {
                        String mCode = status.optString("code");
                        if ("000".equals(mCode)) {
                            ToastUtil.TextToast("验证码已发送，请注意查收！");
                            // The first tick arrives one second later and is the one that disables
                            // the button.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            ToastUtil.TextToast("验证码获取失败");
                            // For any other code, the server's status message is logged alongside
                            // the failure toast.
                            Log.e("获取验证码失败---", status.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
