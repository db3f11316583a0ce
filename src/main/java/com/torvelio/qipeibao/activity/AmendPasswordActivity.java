/*
 * Lets the user change the login password. Three fields are checked locally in a fixed order, and
 * only when every check passes is a "10003" packet posted with opwd, npwd and confirm_password.
 * The reply becomes a toast. Status code "000" means success and closes the page. Otherwise
 * data.ERROR_Param_Format picks one of the messages that match the local checks, and anything
 * unrecognised gets a generic failure message.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * 修改登录密码：原密码、新密码、确认新密码
 */
public class AmendPasswordActivity extends BaseActivity {
    /**
     * Bound in onCreate after setContentView; amend reads all three on each confirm tap.
     */
    private EditText mOldEt;
    private EditText mNewEt;
    private EditText mReEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_amend_password);
        mOldEt = (EditText) findViewById(R.id.amend_old_pwd_et);
        mNewEt = (EditText) findViewById(R.id.amend_new_pwd_et);
        mReEt = (EditText) findViewById(R.id.amend_re_pwd_et);
        findViewById(R.id.amend_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.amend_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amend();
            }
        });
    }

    /**
     * Only the first failing check shows its toast. For example, old "abc123", new "abc123",
     * confirm "abc123" passes the format and match checks and stops at the same-as-old rule.
     */
    private void amend() {
        // Trimming drops leading and trailing spaces, so an entry of only spaces counts as empty.
        String old = mOldEt.getText().toString().trim();
        String npwd = mNewEt.getText().toString().trim();
        String re = mReEt.getText().toString().trim();
        if (StringUtil.isEmpty(old)) {
            ToastUtil.TextToast("请输入原密码");
        } else if (StringUtil.isEmpty(npwd)) {
            ToastUtil.TextToast("请输入新密码");
        } else if (StringUtil.isEmpty(re)) {
            ToastUtil.TextToast("请再次输入新密码");
        } else if (StringUtil.isNotPassWord(npwd)) {
            ToastUtil.TextToast("新密码格式错误，请输入6-20位字母、数字或下划线");
        } else if (!npwd.equals(re)) {
            ToastUtil.TextToast("两次输入的密码不一致");
        } else if (old.equals(npwd)) {
            ToastUtil.TextToast("新密码不能和旧密码相同");
        } else {
            // Reached only when every local check has passed.
            RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                data.put("opwd", old);
                data.put("npwd", npwd);
                data.put("confirm_password", re);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // PacketUtil wraps the JSON string with the packet number "10003", and the result
            // travels as the requestData form field.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10003", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        JSONObject data = obj.optJSONObject("data");
                        JSONObject status = obj.optJSONObject("status");
                        // With no data object the error is "", which falls through to the generic
                        // failure toast.
                        String error = data == null ? "" : data.optString("ERROR_Param_Format");
                        if (status != null && "000".equals(status.optString("code"))) {
                            ToastUtil.TextToast("修改密码成功");
                            finish();
                        } else if ("opwd_error".equals(error)) {
                            ToastUtil.TextToast("原密码输入错误");
                        } else if ("npwd".equals(error)) {
                            ToastUtil.TextToast("新密码格式错误，请输入6-20位字母、数字或下划线");
                        } else if ("check_password".equals(error)) {
                            ToastUtil.TextToast("两次输入的密码不一致");
                        } else if ("similarpwd".equals(error)) {
                            ToastUtil.TextToast("新密码不能和旧密码相同");
                        } else {
                            ToastUtil.TextToast("修改密码失败,请稍候再试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
