/*
 * Lets the user change the payment password by entering the old password, the new one and a
 * confirmation. A checkbox switches all three fields between masked and plain text. The confirm
 * button runs getXiu, which checks the input locally in a fixed order. Only when every check
 * passes does it post old, new and confirm values to the server. The response's status code
 * decides success; otherwise the ERROR_Param_Format value in data picks a specific toast. The
 * screen closes only on success.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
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
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class zhiFuXiuGaiActivity extends BaseActivity {
    private Button mBtQuuren;
    private ImageButton mIbFanhui;
    private CheckBox mCheckBox;
    private EditText mEtPassword;
    private EditText mEtNewpassword;
    private EditText mEtZaipassword;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhifu_xiugai);
        mBtQuuren = (Button) findViewById(R.id.act_zhi_xiu_queren);
        mIbFanhui = (ImageButton) findViewById(R.id.act_zhi_xiu_fanhi);
        mCheckBox = (CheckBox) findViewById(R.id.act_zhi_xiu_checkbok);
        mEtPassword = (EditText) findViewById(R.id.act_zhi_xiu_password);
        mEtNewpassword = (EditText) findViewById(R.id.act_zhi_xiu_newpassword);
        mEtZaipassword = (EditText) findViewById(R.id.act_zhi_xiu_zaipassword);
        shoulayout = (RelativeLayout) findViewById(R.id.zhifu_xiugai_layout);

        // The title bar height follows the stored VERSION string in the same way as on the city
        // screen: 40dp from 5 up, otherwise 63dp with fitsSystemWindows.
        String VERSION = (String) PreferencesUtil.get(this, "VERSION", "5");
        int version = Integer.valueOf(VERSION);
        if (version >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        //监听密码监听变换
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows all three fields as plain text and unchecked masks them, so the
                // fields always change together.
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtNewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtZaipassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //切换后将EditText光标置于末尾
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mEtNewpassword.setSelection(mEtNewpassword.getText().length());
                    mEtZaipassword.setSelection(mEtZaipassword.getText().length());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtNewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtZaipassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //切换后将EditText光标置于末尾
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mEtNewpassword.setSelection(mEtNewpassword.getText().length());
                    mEtZaipassword.setSelection(mEtZaipassword.getText().length());
                }
            }
        });
        // Each tap re-reads the fields. Every tap that passes validation sends a new request.
        mBtQuuren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getXiu();
            }
        });

        mIbFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 请求修改支付密码接口
     */
    private void getXiu() {
        // Input is trimmed, so a value of only spaces counts as empty and outer spaces are never
        // sent.
        String old = mEtPassword.getText().toString().trim();
        String newpassword = mEtNewpassword.getText().toString().trim();
        String zai = mEtZaipassword.getText().toString().trim();
        // Checks run in order: old, new and confirm must be non-empty, then new must equal
        // confirm, then the length rule, then old must differ. Only the first failing check is
        // toasted.
        if (TextUtils.isEmpty(old)) {
            ToastUtil.TextToast("请输入原秘密");
        } else if (TextUtils.isEmpty(newpassword)) {
            ToastUtil.TextToast("请输入新密码");
        } else if (TextUtils.isEmpty(zai)) {
            ToastUtil.TextToast("请再次输入新密码");
        } else if (!newpassword.equals(zai)) {
            ToastUtil.TextToast("两次密码输入不一致");
        } else if (old.length() >= 6 && zai.length() >= 6) {
            // zai equals newpassword here, so this rejects a new password identical to the old
            // one.
            if (old.equals(zai)) {
                ToastUtil.TextToast("新密码不能和旧密码相同");
            } else {
                RequestParams params = new RequestParams("https://qpb.example/app.php?m=App&c=api&a=processing");
                JSONObject object = new JSONObject();
                try {
                    // The server receives old, new and confirm under opwd, npwd and
                    // confirm_password.
                    object.put("opwd", old);
                    object.put("npwd", newpassword);
                    object.put("confirm_password", zai);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON body is wrapped by PacketUtil under request code "10028" and sent as
                // the "requestData" form field.
                String requestData = PacketUtil.getRequestPacket(this, "10028", "", object.toString());
                params.addBodyParameter("requestData", requestData);
                x.http().post(params, new DefaultCommonCallBack(this) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Log.e("修改支付密码===", jsonObject + "");
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject status = jsonObject.optJSONObject("status");
                            // optString returns an empty string for a missing key. So an absent
                            // code or error value matches none of the branches and ends in the
                            // generic failure toast.
                            String code = status.optString("code");
                            String error = data.optString("ERROR_Param_Format");
                            // A "000" status wins even when data carries an error value. The error
                            // keys are consulted only when the status is not "000".
                            if (code.equals("000")) {
                                ToastUtil.TextToast("修改密码成功");
                                // Only this branch closes the screen. Every other outcome leaves
                                // the fields filled so the user can correct and retry.
                                finish();
                            } else if (error.equals("opwd")) {
                                ToastUtil.TextToast("原密码格式不正确");
                            } else if (error.equals("npwd")) {
                                ToastUtil.TextToast("新密码格式不正确");
                            } else if (error.equals("confirm_password")) {
                                ToastUtil.TextToast("确认密码格式不正确");
                            } else if (error.equals("check_password")) {
                                ToastUtil.TextToast("两次密码不正确");
                            } else if (error.equals("opwd_error")) {
                                ToastUtil.TextToast("旧密码输入错误");
                            } else if (error.equals("noedit")) {
                                ToastUtil.TextToast("你没有输入任何错误");
                            }else {
                                // Reached for any error value not listed above, including an empty
                                // one.
                                ToastUtil.TextToast("修改密码失败,请稍候再试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            ToastUtil.TextToast("密码长度不能少于6位");
        }
    }
}
