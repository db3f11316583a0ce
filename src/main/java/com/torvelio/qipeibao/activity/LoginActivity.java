/*
 * Drives the login screen: a phone-or-username and password form, plus QQ and WeChat sign-in
 * buttons. Text watchers keep the login button enabled only while both fields hold text. A tap or
 * the keyboard's Go action runs initLogin, which validates input and posts a login request; a
 * successful reply is saved to preferences before MainTabHostActivity opens. The QQ path runs
 * qqLogin, then onActivityResult fetches the QQ profile and calls checkAuthLogin. That call either
 * logs in an already linked account the same way or sends the user to BindPhoneActivity, with
 * authtype and openID carrying state between these steps.
 */
package com.torvelio.qipeibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.constants.TencentDefinition;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.OnclickTime;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null until it runs.
     */
    @Bind(R.id.account_pic)
    ImageView mAccountPic;
    @Bind(R.id.login_account_et)
    EditText mLoginAccountEt;
    @Bind(R.id.login_pwd_et)
    EditText mLoginPwdEt;
    @Bind(R.id.pwd_seePwd_cbx)
    CheckBox mPwdSeePwd_cbx;
    @Bind(R.id.login_login_btn)
    Button mLoginLoginBtn;
    @Bind(R.id.login_goRegister_tv)
    TextView mLoginGoRegisterTv;
    @Bind(R.id.login_findPWD_tv)
    TextView mLoginFindPWDTv;
    @Bind(R.id.login_qq_iv)
    ImageButton mLoginQQIv;
    @Bind(R.id.login_weixin_iv)
    ImageButton mLoginWeixinIv;
    @Bind(R.id.login_title_leftBtn)
    ImageButton mLoginTitleLeftBtn;
    @Bind(R.id.login_ava_img)
    ImageView mLoginAvaImg;
    @Bind(R.id.login_panduan)
    RelativeLayout panduan;

    /**
     * phone and userPwd hold the trimmed values last read by initLogin.
     */
    private String phone = null;
    private String userPwd = null;
    private Tencent mTencent;
    private IUiListener loginListener;
    /**
     * "1" for QQ or "2" for WeChat, set on the button tap and later sent to the server by
     * checkAuthLogin.
     */
    private String authtype;
    /**
     * QQ openid stored by the login listener's onComplete; onActivityResult skips checkAuthLogin
     * while it is empty.
     */
    private String openID;
    String gradexin,typexin;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Binding must follow setContentView so the ids can be found in the inflated layout, and
        // setListener below relies on the bound fields.
        ButterKnife.bind(this);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        setListener();
        // The stored value is a String defaulting to "5", and Integer.valueOf throws
        // NumberFormatException if it is not numeric. At 5 or above the row is 40 dp tall, and
        // below 5 it is 63 dp; for example, a stored "4" gives 63 dp.
        String VERSION = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(VERSION) >= 5) {
            panduan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));  //控制控件的高度
        } else {
            panduan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
        }
    }

    /**
     * Handles the five id-based buttons wired in the binder; the title back button uses the
     * separate no-argument onClick.
     */
    @OnClick({R.id.login_login_btn, R.id.login_goRegister_tv, R.id.login_findPWD_tv, R.id.login_qq_iv, R.id.login_weixin_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            //进入注册
            case R.id.login_goRegister_tv:
                gotoActivity(RegisterActivity.class);

                break;
            //忘记密码
            case R.id.login_findPWD_tv:
                gotoActivity(ForgetPasswordActivity.class);
                break;
            //登录
            case R.id.login_login_btn:
                // OnclickTime.isFastDoubleClick filters a tap that follows closely on the previous
                // one, on top of the binder's debouncing, so rapid repeat taps do not start a
                // second request.
                if (!OnclickTime.isFastDoubleClick()) {
                    //执行登录操作
                    initLogin();
                    // The transition is applied right after initLogin returns, which is before any
                    // reply arrives; if validation fails, initLogin only shows a toast and the
                    // screen stays.
                    overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                }
                break;
            case R.id.login_qq_iv:
                // authtype must be set before the SDK flow starts, because onActivityResult reads
                // it to decide whether to call checkAuthLogin.
                authtype = "1";
                qqLogin();
                break;
            case R.id.login_weixin_iv:
                authtype = "2";
                // WeChat sign-in hands a SendAuth request to the installed WeChat client;
                // onActivityResult here only handles the QQ request code.
                if (api.isWXAppInstalled()) {
                    // 将该app注册到微信
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for permission to read the user's profile, and state is
                    // returned with the response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    ToastUtil.TextCenterToast("请先安装微信客户端");
                }

                break;
        }
    }


    /**
     * Called once from onCreate after binding; registers the password-visibility toggle, two text
     * watchers that gate the login button, and the keyboard Go action.
     */
    public void setListener() {
        mPwdSeePwd_cbx.setOnCheckedChangeListener(this);
        mLoginAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves to the password field as soon as the trimmed account is exactly 11
                // characters long, and any later edit that leaves it at that length does this
                // again.
                if (mLoginAccountEt.getText().toString().trim().length() == 11) {
                    mLoginPwdEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same check runs in both watchers so that editing either field updates the
                // button; because of trimming, whitespace-only input counts as empty and keeps the
                // button gray and disabled.
                String gAccount = mLoginAccountEt.getText().toString().trim();
                String gPwd = mLoginPwdEt.getText().toString().trim();
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gPwd)) {
                    mLoginLoginBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                    mLoginLoginBtn.setEnabled(true);
                } else {
                    mLoginLoginBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                    mLoginLoginBtn.setEnabled(false);
                }
            }
        });


        mLoginPwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher's check. For example, account "13800000000" with
                // password "  " trims to an empty password, so the button stays disabled.
                String gAccount = mLoginAccountEt.getText().toString().trim();
                String gPwd = mLoginPwdEt.getText().toString().trim();
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gPwd)) {
                    mLoginLoginBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                    mLoginLoginBtn.setEnabled(true);
                } else {
                    mLoginLoginBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                    mLoginLoginBtn.setEnabled(false);
                }
            }
        });

        mLoginPwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_GO starts a login, behind the same double-tap filter as the
                // button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (!OnclickTime.isFastDoubleClick()) { //防止短时间内多次点击
                        initLogin();
                    }
                }
                // Returning true for every action id consumes the event, so the keyboard's default
                // handling for other actions does not run either.
                return true;
            }

        });


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password in plain text; unchecked masks it again.
        if (isChecked) {
            mLoginPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back after the
            // last character.
            mLoginPwdEt.setSelection(mLoginPwdEt.getText().length());
        } else {
            mLoginPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mLoginPwdEt.setSelection(mLoginPwdEt.getText().length());
        }
    }


    /**
     * Logs in with the typed credentials; called from the login button and from the keyboard Go
     * action.
     */
    private void initLogin() {
        phone = mLoginAccountEt.getText().toString().trim();
        // User_Phone is saved before validation, so even an empty or rejected entry overwrites the
        // previous value.
        PreferencesUtil.put(this, "User_Phone", phone);
        userPwd = mLoginPwdEt.getText().toString().trim();

        // Checks run in order: empty account, empty password, then StringUtil.isNotPassWord for
        // the format. Only the first failure shows a toast, and no request is sent.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.TextToast("手机号或用户名不能为空");
        } else if (StringUtil.isEmpty(userPwd)) {
            ToastUtil.TextToast("密码不能为空");
        } else if (StringUtil.isNotPassWord(userPwd)) {
            ToastUtil.TextToast("密码格式错误");
        } else {
            RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                data.put("mobile", phone);
                data.put("password", userPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // PacketUtil wraps the JSON holding mobile and password with request code 10002, and
            // the result is sent as the requestData form field. A JSONException from put only
            // prints a stack trace, and the request still goes out with whatever was added.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(LoginActivity.this, "10002", "", data.toString()));
            // DefaultCommonCallBack receives the activity; each failure branch below calls
            // dismissProgressDialog itself.
            x.http().post(params, new DefaultCommonCallBack(LoginActivity.this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        JSONObject data = obj.optJSONObject("data");
                        String u_id = data.optString("u_id");
                        String mobile = data.optString("mobile");
                        String password = data.optString("password");
                        String type = data.optString("type");
                        String user_id = data.optString("user_id");
                        // user_id, mobile and password from the reply are saved before the status
                        // code is checked. A failed login therefore also overwrites them, with
                        // empty strings when the keys are absent, since optString returns "" for a
                        // missing key.
                        PreferencesUtil.put(LoginActivity.this, "user_id", user_id);
                        PreferencesUtil.put(LoginActivity.this, "mobile", mobile);
                        PreferencesUtil.put(LoginActivity.this, "password", password);
                        JSONObject state = obj.optJSONObject("status");
                        String mLoginCredentials = data.optString("login_credentials");
                        String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                        // A missing or empty status object ends the handler with no toast and no
                        // navigation.
                        if (StringUtil.isJSONObjectNotEmpty(state)) {
                            String mCode = state.optString("code");
                            // Code "000" marks success. User_Id stores login_credentials, not
                            // user_id, and Login_State true marks the session as logged in.
                            if ("000".equals(mCode)) {
                                PreferencesUtil.put(LoginActivity.this, "User_Mine", type);
                                PreferencesUtil.put(LoginActivity.this, "User_Id", mLoginCredentials);
                                PreferencesUtil.put(LoginActivity.this, "Login_State", true);
                                // Any MainTabHostActivity tracked by AppManager is finished before
                                // a new one is started.
                                LoginActivity.this.finish();
                                AppManager.getAppManager().finishActivity(MainTabHostActivity.class);
                                LoginActivity.this.gotoActivity(MainTabHostActivity.class);
                            } else {
                                // ERROR_Param_Format picks the message, and an unknown or empty
                                // value falls through to the generic 登录失败 toast.
                                if (ERROR_Param_Format.equals("mobile_error")) {
                                    ToastUtil.TextToast("手机错误");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("password_error")) {
                                    ToastUtil.TextToast("密码错误");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("mobile_empty")) {
                                    ToastUtil.TextToast("手机号码不能为空");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("password_empty")) {
                                    ToastUtil.TextToast("密码不能为空");
                                    dismissProgressDialog();
                                } else if (ERROR_Param_Format.equals("account_error")) {
                                    ToastUtil.TextToast("账号被封");
                                    dismissProgressDialog();
                                } else {
                                    ToastUtil.TextToast("登录失败");
                                    dismissProgressDialog();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON only prints the stack trace, and no toast is shown.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 标题栏返回按钮
     */

    @OnClick(R.id.login_title_leftBtn)
    public void onClick() {
        this.finish();
    }

    /**
     * Starts the QQ SDK login; the result comes back through onActivityResult.
     */
    public void qqLogin() {
        mTencent = Tencent.createInstance(TencentDefinition.APP_ID, this);
        mTencent.login(this, "all", loginListener);
        // onActivityResult hands this listener to the SDK; its onComplete stores the token, expiry
        // and openid.
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject object = (JSONObject) o;

                try {
                    // getString throws JSONException on a missing key, and in that case openID may
                    // keep its earlier value, which decides whether checkAuthLogin runs later.
                    String accessToken = object.getString("access_token");
                    String expires = object.getString("expires_in");
                    openID = object.getString("openid");
                    // The token and openid are set on mTencent so that the UserInfo request in
                    // onActivityResult can build on getQQToken.
                    mTencent.setAccessToken(accessToken, expires);
                    mTencent.setOpenId(openID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.TextToast("登录失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.TextToast("取消登录操作");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful QQ login result is handled; other request codes and non-OK results are
        // ignored.
        if (requestCode == Constants.REQUEST_LOGIN && resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            // Both SDK calls route the result data to loginListener, whose onComplete fills openID
            // and the access token used next.
            Tencent.handleResultData(data, loginListener);
            // The profile request runs asynchronously; its onComplete reads the avatar URL from
            // figureurl_qq_2 and passes it to checkAuthLogin.
            UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    try {
                        JSONObject userInfo = (JSONObject) o;
                        // 昵称
                        String nickname = userInfo.getString("nickname");
                        // 头像地址
                        String iconUrl = userInfo.getString("figureurl_qq_2");
                        // Both authtype and openID must be non-empty to continue; otherwise the
                        // flow stops with only a log entry.
                        if (!TextUtils.isEmpty(authtype) && !TextUtils.isEmpty(openID)) {
                            checkAuthLogin(openID, authtype, iconUrl);
                        } else {
                            Log.e("----第三方登录数据----", "authtype或openID为空！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Profile errors and cancellations are ignored, so the QQ flow simply stops there.
                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 获取用户是否授权登录
     *
     * @param openid
     * @param authtype
     * @param iconUrl
     */
    public void checkAuthLogin(final String openid, final String authtype, final String iconUrl) {
        // Request code 10040 sends openid and authtype; the reply's user_id tells whether this
        // third-party account is already linked to a user.
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("openid", openid);
            data.put("authtype", authtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(LoginActivity.this, "10040", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(LoginActivity.this) {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    // As in initLogin, an absent status object ends the handler silently, and a
                    // non-000 code only logs the server's message.
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) {
                            String user_id = data.optString("user_id");
                            // An empty user_id means no linked account. The authtype, openid and
                            // avatar URL go to BindPhoneActivity in a Bundle under the keys
                            // authtype, openID and iconUrl.
                            if (TextUtils.isEmpty(user_id)) {
                                Log.e("检查用户是否授权登录状态---", "未授权过");
                                Bundle bundle = new Bundle();
                                bundle.putString("authtype", authtype);
                                bundle.putString("openID", openid);
                                bundle.putString("iconUrl", iconUrl);
                                LoginActivity.this.gotoActivity(bundle, BindPhoneActivity.class);
                                LoginActivity.this.finish();
                            } else {
                                Log.e("检查用户是否授权登录状态---", "已授权过");
                                String login_credentials = data.optString("login_credentials");
                                String mobile = data.optString("mobile");
                                String type = data.optString("type");
                                // A linked account is stored the same way as a password login,
                                // except that no password is saved.
                                PreferencesUtil.put(LoginActivity.this, "user_id", user_id);
                                PreferencesUtil.put(LoginActivity.this, "mobile", mobile);
                                PreferencesUtil.put(LoginActivity.this, "User_Mine", type);
                                PreferencesUtil.put(LoginActivity.this, "User_Id", login_credentials);
                                PreferencesUtil.put(LoginActivity.this, "Login_State", true);
                                ToastUtil.TextToast("登录成功");
                                LoginActivity.this.finish();
                                // Same navigation as a successful password login: this screen and
                                // any tracked main screen close, then a fresh MainTabHostActivity
                                // starts.
                                AppManager.getAppManager().finishActivity(MainTabHostActivity.class);
                                LoginActivity.this.gotoActivity(MainTabHostActivity.class);
                            }
                        } else {
                            Log.e("检查用户是否授权登录失败---", state.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
