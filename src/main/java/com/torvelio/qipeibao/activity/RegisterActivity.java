/*
 * Registration screen. The user picks a type (repair shop or parts store), enters a phone number,
 * SMS code, password twice and shop name, picks a region and ticks the agreement. The code button
 * checks the phone number and posts packet "10023"; on success a Handler counts down 60 seconds on
 * the button. The register button runs checkData, is debounced by OnclickTime, and posts packet
 * "10001" with every field plus type and region. The reply's ERROR_Param_Format value picks the
 * toast. On success the phone number is saved under "User_Phone" and the page closes. type also
 * sets the name hint, the button colours and the name-empty wording.
 */
package com.torvelio.qipeibao.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.grobal.CityNameInterface;
import com.torvelio.qipeibao.utils.CityUtils;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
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
 * 注册页面：个人用户(修理厂)或商家(配件店)，手机号+短信验证码+密码+店名+省市区，同意用户协议后注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One endpoint serves both the code packet and the register packet.
     */
    private static final String URL = "https://api.example/app.php?m=App&c=api&a=processing";
    private RadioButton mPersonalRbtn;
    private RadioButton mBusinessRbtn;
    private EditText mAccountEt;
    private EditText mVfCodeEt;
    private Button mVfCodeBtn;
    private EditText mPwdEt;
    private EditText mRePwdEt;
    private EditText mCompanyEt;
    private TextView mCityTv;
    private CheckBox mAgreeCbx;
    //用户类型，1：个人用户(修理厂) 2：商家(配件店)
    private String type = "1";
    /**
     * Province, city and district; null until the region picker's callback sets them.
     */
    private String sheng, shi, qu;
    /**
     * Seconds left in the resend countdown; reset to 60 when it ends.
     */
    private int mCount = 60;

    /**
     * Each message decrements mCount. While it is above 0, the handler disables the button, shows
     * the remaining seconds and posts itself again one second later. The first tick turns 60 into
     * 59 and shows "59 秒". The tick that reaches 0 restores the label and the red background,
     * resets mCount to 60 and re-enables the button. Overriding dispatchMessage means every
     * message counts as a tick.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            mCount--;
            if (mCount > 0) {
                mVfCodeBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
                mVfCodeBtn.setText(mCount + " 秒");
                mVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_gray);
            } else {
                mVfCodeBtn.setText("获取验证码");
                mCount = 60;
                mVfCodeBtn.setEnabled(true);
                mVfCodeBtn.setBackgroundResource(R.mipmap.registered_huoquyanzhengma_red);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        mPersonalRbtn = (RadioButton) findViewById(R.id.register_personal_rbtn);
        mBusinessRbtn = (RadioButton) findViewById(R.id.register_business_rbtn);
        mAccountEt = (EditText) findViewById(R.id.register_account_et);
        mVfCodeEt = (EditText) findViewById(R.id.register_vfCode_et);
        mVfCodeBtn = (Button) findViewById(R.id.register_vfCode_btn);
        mPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        mRePwdEt = (EditText) findViewById(R.id.register_repwd_et);
        mCompanyEt = (EditText) findViewById(R.id.register_companyname_et);
        mCityTv = (TextView) findViewById(R.id.register_city_tv);
        mAgreeCbx = (CheckBox) findViewById(R.id.register_agree_cbx);
        TextView xyText = (TextView) findViewById(R.id.register_xy_text);
        xyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.register_title_left).setOnClickListener(this);
        mVfCodeBtn.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
        xyText.setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.register_type_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the business button maps to "1".
                setType(checkedId == R.id.register_business_rbtn ? "2" : "1");
            }
        });
        // The listener is registered above, so checking the button here also runs setType and
        // updates the hint and colours.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            mBusinessRbtn.setChecked(true);
        }
    }

    /**
     * Updates the request type together with the UI that depends on it, so they never disagree.
     */
    private void setType(String newType) {
        type = newType;
        boolean business = "2".equals(type);
        mCompanyEt.setHint(business ? "配件店名称" : "修理厂名称");
        mPersonalRbtn.setTextColor(getResources().getColor(business ? R.color.black30 : R.color.theme_color));
        mBusinessRbtn.setTextColor(getResources().getColor(business ? R.color.theme_color : R.color.black30));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_title_left:
                finish();
                break;
            case R.id.register_vfCode_btn:
                String mobile = mAccountEt.getText().toString().trim();
                // Same phone checks as checkData, repeated here because a code can be requested
                // before the rest of the form is filled in.
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.TextToast("手机号码不能为空");
                } else if (!StringUtil.isMobileNO(mobile)) {
                    ToastUtil.TextToast("手机号码格式错误");
                } else {
                    getVfCode(mobile);
                }
                break;
            case R.id.register_city_tv:
                CityUtils.getInstance().getAllCity(this, new CityNameInterface() {
                    @Override
                    public void getCityName(String provice, String city, String area) {
                        // When province and city are the same, the label shows only two parts, but
                        // all three values are still stored for the request.
                        if (provice.equals(city)) {
                            mCityTv.setText(provice + " " + area);
                        } else {
                            mCityTv.setText(provice + " " + city + " " + area);
                        }
                        sheng = provice;
                        shi = city;
                        qu = area;
                    }
                });
                break;
            case R.id.register_xy_text:
                Bundle bundle = new Bundle();
                // The agreement page is opened by passing its URL and title in a bundle to
                // ClickMeActivity.
                bundle.putString("url", "http://app.example/index.php?m=App&c=Articlew&a=agreement");
                bundle.putString("title", "汽配宝APP用户协议");
                bundle.putString("time", "");
                gotoActivity(bundle, ClickMeActivity.class);
                break;
            case R.id.register_btn:
                // checkData runs first, so invalid input always shows its toast; the double-click
                // guard is consulted only for valid input.
                if (checkData() && !OnclickTime.isFastDoubleClick()) {
                    register();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows its toast. Returns true only
     * when every check passes.
     */
    private boolean checkData() {
        String mobile = mAccountEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.TextToast("手机号码不能为空");
        } else if (!StringUtil.isMobileNO(mobile)) {
            ToastUtil.TextToast("手机号码格式错误");
        } else if (StringUtil.isEmpty(mVfCodeEt.getText().toString().trim())) {
            ToastUtil.TextToast("验证码不能为空");
        } else if (StringUtil.isEmpty(pwd)) {
            ToastUtil.TextToast("密码不能为空");
        } else if (StringUtil.isNotPassWord(pwd)) {
            ToastUtil.TextToast("密码格式错误，请输入6-20位字母、数字或下划线");
        } else if (!pwd.equals(mRePwdEt.getText().toString().trim())) {
            ToastUtil.TextToast("两次输入的密码不一致");
        } else if (StringUtil.isEmpty(mCompanyEt.getText().toString().trim())) {
            ToastUtil.TextToast("2".equals(type) ? "配件店名称不能为空" : "修理厂名称不能为空");
        } else if (StringUtil.isEmpty(mCityTv.getText().toString().trim())) {
            ToastUtil.TextToast("省市区不能为空");
        } else if (!mAgreeCbx.isChecked()) {
            ToastUtil.TextToast("请勾选用户协议");
        } else {
            return true;
        }
        return false;
    }

    private void getVfCode(String mobile) {
        RequestParams params = new RequestParams(URL);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10023", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                // parse never returns null, so a reply that is not JSON gives an empty object and
                // leads to the failure toast.
                JSONObject state = parse(json).optJSONObject("status");
                if (state != null && "000".equals(state.optString("code"))) {
                    ToastUtil.TextToast("验证码已发送，请注意查收！");
                    // Starts the countdown; the button is disabled only from the first tick, one
                    // second later.
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    ToastUtil.TextToast("验证码获取失败");
                }
            }
        });
    }

    private void register() {
        // final so the callback can save the same number on success.
        final String mobile = mAccountEt.getText().toString().trim();
        RequestParams params = new RequestParams(URL);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("code", mVfCodeEt.getText().toString().trim());
            data.put("password", mPwdEt.getText().toString().trim());
            data.put("confirm_password", mRePwdEt.getText().toString().trim());
            data.put("type", type);
            data.put("companyname", mCompanyEt.getText().toString().trim());
            // org.json drops a key whose value is null, so an unset region is left out of the
            // request.
            data.put("province", sheng);
            data.put("city", shi);
            data.put("district", qu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10001", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = parse(json);
                JSONObject state = obj.optJSONObject("status");
                JSONObject data = obj.optJSONObject("data");
                // With no data object the error is "", which leads to the generic failure toast.
                String error = data == null ? "" : data.optString("ERROR_Param_Format");
                if (state != null && "000".equals(state.optString("code"))) {
                    // Stores the registered number in preferences under "User_Phone".
                    PreferencesUtil.put(RegisterActivity.this, "User_Phone", mobile);
                    ToastUtil.TextToast("注册成功，请登录");
                    finish();
                } else if ("mobile_exist".equals(error)) {
                    ToastUtil.TextToast("该手机号已注册");
                } else if ("mobile_error".equals(error)) {
                    ToastUtil.TextToast("手机号码格式错误");
                } else if ("code_error".equals(error)) {
                    ToastUtil.TextToast("验证码错误");
                } else if ("password".equals(error)) {
                    ToastUtil.TextToast("密码格式错误，请输入6-20位字母、数字或下划线");
                } else if ("check_password".equals(error)) {
                    ToastUtil.TextToast("两次输入的密码不一致");
                } else if ("companyname_empty".equals(error)) {
                    // type is read when the reply arrives, so it reflects the selection at that
                    // moment.
                    ToastUtil.TextToast("2".equals(type) ? "配件店名称不能为空" : "修理厂名称不能为空");
                } else if ("area_empty".equals(error)) {
                    ToastUtil.TextToast("省市区不能为空");
                } else {
                    ToastUtil.TextToast("注册失败");
                }
            }
        });
    }

    /**
     * Turns invalid JSON into an empty object so callers can use opt* lookups without a try block.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
