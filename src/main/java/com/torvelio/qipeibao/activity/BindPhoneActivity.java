/*
 * Binds a phone number to an account that arrived with third-party sign-in data. initData reads
 * the auth type, openID and avatar URL from the extras. Text watchers enable the buttons, and once
 * 11 characters are typed, checkMobile stores is_reg and shows the user-type group only for
 * unregistered numbers. A successful getVfCode starts a one-second handler countdown on the code
 * button. The register button validates the fields and calls bindPhone, which sends the user type
 * only when is_reg is "0". On success it saves login data to preferences and restarts the main tab
 * screen.
 */
package com.torvelio.qipeibao.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.grobal.CityNameInterface;
import com.torvelio.qipeibao.utils.CityUtils;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.OnclickTime;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机的界面
 */

public class BindPhoneActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.bind_title_left)
    ImageButton mBindTitleLeft;
    @Bind(R.id.bind_personal_rbtn)
    RadioButton mBindPersonalRbtn;
    @Bind(R.id.bind_business_rbtn)
    RadioButton mBindBusinessRbtn;
    @Bind(R.id.reg_type_rg)
    RadioGroup mRegTypeRg;
    @Bind(R.id.bind_group_layout)
    LinearLayout mBindGroupLayout;
    @Bind(R.id.bind_account_et)
    EditText mBindAccountEt;
    @Bind(R.id.bind_vfCode_et)
    EditText mBindVfCodeEt;
    @Bind(R.id.bind_vfCode_btn)
    Button mBindVfCodeBtn;
    @Bind(R.id.bind_register_agree)
    CheckBox mBindRegAgreeCBX;
    @Bind(R.id.bind_xy_text)
    TextView mBindXyText;
    @Bind(R.id.bind_registe_btn)
    Button mBindRegBtn;
    //是否同意协议
    private boolean isXY = true;
    /**
     * These views are found with plain findViewById in onCreate rather than by annotation, so they
     * stay null until onCreate has run past those lookups.
     */
    private EditText mEdXiuli;
    private TextView mTvSheng;
    private RelativeLayout xlayout;
    private View view;
    private RelativeLayout slayout;
    RelativeLayout shoulayout;
    /**
     * sheng, shi and qu receive the three names from the city picker callback and are sent by
     * bindPhone under the province, city and district keys; they stay null until a pick is made.
     */
    private String sheng;
    private String shi;
    private String qu;
    //用户类型，默认为个人用户
    private String type = "1";

    //分别是第三方的类型，第三方的openID，头像地址
    private String authtype, openID, iconUrl;
    /**
     * Written only by checkMobile's response; while it is still null, "0".equals(is_reg) is false
     * in bindPhone, so the type key is left out of the request.
     */
    private String is_reg;
    /**
     * login_credentials and user_id are filled from a successful bind response and stored in
     * preferences under "User_Id" and "user_id".
     */
    private String login_credentials;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        // ButterKnife.bind must follow setContentView, because the binder looks views up in the
        // inflated layout. initData must follow both, because setListener attaches listeners to
        // the bound fields.
        ButterKnife.bind(this);
        mEdXiuli=(EditText)findViewById(R.id.phone_xiulichang);
        mTvSheng=(TextView)findViewById(R.id.phone_shenshiqu);
        xlayout=(RelativeLayout)findViewById(R.id.phone_layout);
        view=findViewById(R.id.xiulic_phone_line);
        slayout=(RelativeLayout)findViewById(R.id.shenshiqu_phone_layout);
        initData();

        mBindXyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Starting checked matches isXY's default of true. The listener attached in setListener
        // keeps isXY in step with later toggles.
        mBindRegAgreeCBX.setChecked(true);
        shoulayout=(RelativeLayout)findViewById(R.id.bian_phone_layout);
        // The stored VERSION string selects the header height. A value of 5 or more, including the
        // default "5" when nothing is stored, gives 40dp. A value such as "4" gives 63dp and also
        // makes the layout fit system windows.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if(Integer.valueOf(version)>=5) {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,40));
            shoulayout.setLayoutParams(params);
        }else {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,63));
            shoulayout.setLayoutParams(params);
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        mTvSheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityUtils.getInstance().getAllCity(BindPhoneActivity.this, new CityNameInterface() {
                    @Override
                    public void getCityName(String provice, String city, String area) {
                        // When province and city are the same name, the city is dropped from the
                        // label to avoid repeating it. For example, "A", "A", "B" shows "A B",
                        // while "A", "C", "B" shows "A C B". All three values are stored either
                        // way.
                        if(provice.equals(city)){
                            mTvSheng.setText(provice+" "+area);
                        }else {
                            mTvSheng.setText(provice + " " + city + " " + area);
                        }
                        sheng=provice;
                        shi=city;
                        qu=area;
                    }
                });
            }
        });
    }
    /**
     * Reads the three third-party values passed by the launching screen. bindPhone later sends
     * them as openid, authtype and head.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        authtype = bundle.getString("authtype");
        openID = bundle.getString("openID");
        iconUrl = bundle.getString("iconUrl");
        setListener(openID,authtype);


    }

    /**
     * Seconds left on the code button countdown; the handler decrements it once per tick and
     * resets it to 60 when it reaches zero.
     */
    private int mCount = 60;//验证码重新发送时间

    public void setListener(String openid, String authtype) {
        mRegTypeRg.setOnCheckedChangeListener(this);
        mBindRegAgreeCBX.setOnCheckedChangeListener(this);
        mBindAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int befe, int count) {
                // Fires whenever the raw, untrimmed length is exactly 11, for example on typing
                // the eleventh digit or on deleting a twelfth. Each such edit sends a new
                // checkMobile request.
                if (s.length() == 11) {
                    checkMobile(mBindAccountEt.getText().toString().trim());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With non-empty text, the code button is enabled only at exactly 11 trimmed
                // characters. With 10 or 12, it is greyed and disabled. Clearing the field
                // entirely leaves the code button in whatever state it was in.
                if (!TextUtils.isEmpty(mBindAccountEt.getText().toString().trim())) {

                    if (mBindAccountEt.getText().toString().trim().length() == 11) {
                        mBindVfCodeBtn.setEnabled(true);
                        mBindVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);

                    } else {
                        mBindVfCodeBtn.setEnabled(false);
                        mBindVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
                    }

                }
                // The register button needs both fields non-empty. The code field's watcher
                // repeats this same check, so an edit to either field updates the button.
                if (!TextUtils.isEmpty(mBindAccountEt.getText().toString().trim()) && !TextUtils.isEmpty(mBindVfCodeEt.getText().toString().trim())) {
                    mBindRegBtn.setEnabled(true);
                    mBindRegBtn.setBackgroundResource(R.drawable.shape_red_button_bg);

                } else {
                    mBindRegBtn.setEnabled(false);
                    mBindRegBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                }


            }
        });

        mBindVfCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mBindAccountEt.getText().toString().trim()) && !TextUtils.isEmpty(mBindVfCodeEt.getText().toString().trim())) {
                    mBindRegBtn.setEnabled(true);
                    mBindRegBtn.setBackgroundResource(R.drawable.shape_red_button_bg);

                } else {
                    mBindRegBtn.setEnabled(false);
                    mBindRegBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                }


            }
        });


    }

    /**
     * @param code     验证码
     * @param authtype
     * @param is_reg   手机号是否被注册的标识
     * @param type     用户类型 若是注册用户，判断用户的类型（1：个人  2：商家）
     *                 <p>
     *                 绑定手机
     */
    private void bindPhone(String openid, String head, String mobile, String authtype, String code, String is_reg, String type) {
        // Builds the bind request from the arguments plus the current shop name and the picked
        // province, city and district. The type is added only for an unregistered number, that is,
        // when is_reg is "0".
        RequestParams params = new RequestParams("https://app.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("openid", openid);
            data.put("head", head);
            data.put("mobile", mobile);
            data.put("authtype", authtype);
            data.put("code", code);
            data.put("companyname",mEdXiuli.getText().toString().trim() );
            data.put("province",sheng);
            data.put("city",shi );
            data.put("district",qu );
            if ("0".equals(is_reg)) {
                data.put("type", type);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is wrapped by PacketUtil under request code "10041" and posted as the form
        // field requestData. The reply is handled in DefaultCommonCallBack's onSuccess below.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10041", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    // Nothing is shown when the status object is empty, or when the status code is
                    // "000" but data is empty. Any other status code shows the generic failure
                    // toast.
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) {
                            if (StringUtil.isJSONObjectNotEmpty(data)) {
                                String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                                // A non-empty ERROR_Param_Format means a field was rejected even
                                // though the status is "000". Three known values get fixed
                                // messages; any other value is shown as sent.
                                if (StringUtil.isNotEmpty(ERROR_Param_Format)) {

                                    if (ERROR_Param_Format.equals("mobile_empty")) {
                                        ToastUtil.TextToast("手机号不能为空");
                                    } else if (ERROR_Param_Format.equals("code_error")) {
                                        ToastUtil.TextToast("验证码错误");
                                    } else if (ERROR_Param_Format.equals("code_empty")) {
                                        ToastUtil.TextToast("验证码不能为空");
                                    }else {
                                        ToastUtil.TextToast(ERROR_Param_Format+"");
                                    }
                                }else {
                                    login_credentials = data.optString("login_credentials");
                                    user_id = data.optString("user_id");
                                    String mobile = data.optString("mobile");
                                    String type= data.optString("type");
                                    // The bind result becomes the logged-in session: the user id,
                                    // mobile, user type and credentials are saved, and Login_State
                                    // is set to true.
                                    PreferencesUtil.put(BindPhoneActivity.this,"user_id",user_id);
                                    PreferencesUtil.put(BindPhoneActivity.this,"mobile",mobile);
                                    PreferencesUtil.put(BindPhoneActivity.this,"User_Mine",type);
                                    PreferencesUtil.put(BindPhoneActivity.this,"User_Id",login_credentials);
                                    PreferencesUtil.put(BindPhoneActivity.this,"Login_State",true);
                                    ToastUtil.TextToast("绑定成功");
                                    // The order matters: this screen finishes, AppManager closes
                                    // any open main tab and login screens, and a fresh main tab
                                    // screen is then started, so the new session starts from one
                                    // clean instance.
                                    finish();
                                    AppManager.getAppManager().finishActivity(MainTabHostActivity.class);
                                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                                    gotoActivity(MainTabHostActivity.class);
                                }
                            }



                        } else {
                            ToastUtil.TextToast("绑定失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("===绑定号码异常===", "" + e);
                }

            }
        });
    }

    @OnClick({R.id.bind_title_left, R.id.bind_vfCode_btn, R.id.bind_xy_text, R.id.bind_registe_btn})

    public void onClick(View view) {
        // All four bound click targets share this method and are told apart by view ID.
        switch (view.getId()) {
            case R.id.bind_title_left:
                finish();
                break;
            case R.id.bind_vfCode_btn:
                // Only emptiness is checked here. The 11-character rule is enforced by the account
                // watcher, which keeps the button disabled otherwise.
                String mobile = mBindAccountEt.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.TextToast("手机号码不能为空");
                } else {
                    getVfCode(mobile);
                }
                break;
            case R.id.bind_xy_text:
                String url = "http://app.example/index.php?m=App&c=Articlew&a=agreement";
                Bundle mBundle = new Bundle();
                mBundle.putString("url", url);
                mBundle.putString("title", "汽配宝APP用户协议");
                mBundle.putString("time", "");
                gotoActivity(mBundle, ClickMeActivity.class);
                break;
            case R.id.bind_registe_btn:
                String gPhone = mBindAccountEt.getText().toString().trim();
                String gVfCode = mBindVfCodeEt.getText().toString().trim();
                // Checks run in order, and the first failure shows its toast and stops: phone,
                // code, shop name, area, then agreement. The empty-name message follows the
                // current type, with "2" using the parts-shop wording and anything else the
                // repair-shop wording.
                if (StringUtil.isEmpty(gPhone)) {

                    ToastUtil.TextToast("手机号码不能为空");
                } else if (StringUtil.isEmpty(gVfCode)) {
                    ToastUtil.TextToast("验证码不能为空");

                }else if (StringUtil.isEmpty(mEdXiuli.getText().toString().trim())) {

                    if(type.equals("2")){
                        ToastUtil.TextToast("配件店名称不能为空");
                    }else {
                        ToastUtil.TextToast("修理厂名称不能为空");
                    }

                }else if (StringUtil.isEmpty(mTvSheng.getText().toString().trim())) {
                    ToastUtil.TextToast("省市区不能为空");
                }
                else if (isXY) {
                    // A repeat tap that OnclickTime reports as too fast is ignored, so one press
                    // sends a single bind request.
                    if (!OnclickTime.isFastDoubleClick()) {
                        bindPhone(openID, iconUrl, gPhone, authtype, gVfCode, is_reg, type);
                    }

                } else {
                    ToastUtil.TextToast("请勾选用户协议");
                }
                break;

        }
    }

    /**
     * 检查手机是否注册过
     *
     * @param mobile
     */
    public void checkMobile(String mobile) {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same packet format as the bind request, but under request code "10042"; only the mobile
        // number is sent.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10042", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("检查手机是否注册过json=========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) {
                            //is_reg：1：手机号已注册=====0：手机号未注册
                            is_reg = data.optString("is_reg");
                            if (!TextUtils.isEmpty(is_reg)) {
                                if (is_reg.equals("1")) {
                                    //用户存在
                                    mBindGroupLayout.setVisibility(View.INVISIBLE);
                                } else if (is_reg.equals("0")) {
                                    //用户不存在
                                    mBindGroupLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Log.e("检查手机是否注册过失败---", state.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    //检查用户是否授权登录过
    public void checkAuthLogin(String openid, String authtype) {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("openid", openid);
            data.put("authtype", authtype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends openid and authtype under request code "10040". The reply is only logged when its
        // status code is not "000"; no field or view is changed.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10040", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("检查用户是否授权登录过json=========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if (!"000".equals(mCode)) {
                            Log.e("检查用户是否授权登录失败---", state.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public void getVfCode(String mobile) {
        RequestParams params = new RequestParams("https://app.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code "10023" with the mobile number. A "000" reply starts the countdown with the
        // first tick one second later.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10023", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取验证码json=========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    obj.optJSONObject("data");
                    JSONObject state = obj.optJSONObject("status");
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


    /**
     * The countdown runs on the main thread. Each tick decrements mCount and, while it stays above
     * zero, shows the seconds left and queues the next tick. The first tick shows "59 秒". On the
     * sixtieth tick, mCount reaches 0, so the label returns to "获取验证码", mCount is reset to 60, and
     * the button is enabled again.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // dispatchMessage is overridden directly, so every message sent to this handler,
            // whatever its what value, counts as one tick.
            mCount--;
            if (mCount > 0) {
                mBindVfCodeBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
                mBindVfCodeBtn.setText(mCount + " 秒");
                mBindVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
            } else {
                mBindVfCodeBtn.setText("获取验证码");
                mCount = 60;
                mBindVfCodeBtn.setEnabled(true);
                mBindVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the agreement checkbox is handled; isXY mirrors its checked state, and the register
        // click reads it.
        switch (buttonView.getId()) {
            case R.id.bind_register_agree:
                if (isChecked) {

                    isXY = true;
                } else {
                    isXY = false;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The selected radio button sets type to "1" or "2" and changes the shop-name hint to
        // match. It also highlights the chosen option while greying the other.
        switch (checkedId) {
            case R.id.bind_personal_rbtn:

                mEdXiuli.setHint("修理厂名称");

                mBindPersonalRbtn.setTextColor(getResources().getColor(R.color.theme_color));
                mBindBusinessRbtn.setTextColor(getResources().getColor(R.color.black30));
                type = "1";
                break;
            case R.id.bind_business_rbtn:

                mEdXiuli.setHint("配件店名称");

                mBindPersonalRbtn.setTextColor(getResources().getColor(R.color.black30));
                mBindBusinessRbtn.setTextColor(getResources().getColor(R.color.theme_color));

                type = "2";
                break;
        }
    }

}
