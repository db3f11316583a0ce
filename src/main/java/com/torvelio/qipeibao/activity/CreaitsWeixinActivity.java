/*
 * Collects an account and amount for a type-2 withdrawal, asks for a payment password in a bottom
 * dialog, and posts the request. Text watchers keep the submit button enabled only while both
 * fields have text, and a click checks again before opening the dialog. When password input
 * finishes, the dialog's password view calls weixinwithdraw. A success status opens
 * CreaitsSucceedActivity with zhifu set to 2.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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
import com.torvelio.qipeibao.widget.OnPasswordInputFinish;
import com.torvelio.qipeibao.widget.PasswordViews;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:微信提现页面
 */

public class CreaitsWeixinActivity extends BaseActivity {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.credits_weixin_btn)
    Button creditsWeixinBtn;
    @Bind(R.id.weixin_num)
    EditText weixinNum;
    @Bind(R.id.weixin_money)
    EditText weixinMoney;

    /**
     * The latest password dialog; showDialog overwrites it each time, and the finish callback
     * dismisses whichever one is current.
     */
    private Dialog dialog;
    private LinearLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_weixin);
        ButterKnife.bind(this);
        shoulayout = (LinearLayout)findViewById(R.id.weixin_layout);
        String version = (String) PreferencesUtil.get(this,"VERSION","5");
        if(Integer.valueOf(version)>=5){
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,40)));
        }else{
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // Listeners are attached after ButterKnife.bind because they use the bound inputs and
        // button; until the first edit, the button keeps the state set by the layout.
        setListener();
    }

    @OnClick({R.id.index_title_left, R.id.credits_weixin_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
            case R.id.credits_weixin_btn:
                String gAccount = weixinNum.getText().toString().trim();
                String gmoney = weixinMoney.getText().toString().trim();
                // Both trimmed values must be non-empty, so spaces alone count as empty. When both
                // are missing only the account message shows, since it is checked first.
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {
                    showDialog();
                } else {
                    if (TextUtils.isEmpty(gAccount)) {
                        ToastUtil.TextToast("帐号不能为空");
                    } else if (TextUtils.isEmpty(gmoney)) {
                        ToastUtil.TextToast("金额不能为空");
                    }
                }
                break;
        }
    }

    public void setListener() {
        // Both watchers run the same check after every edit to either input. The button turns red
        // and enabled only when both trimmed fields have text, and gray and disabled otherwise.
        weixinNum.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads both fields, not just the edited one, because the button state
                        // depends on the pair.
                        String gAccount = weixinNum.getText().toString().trim();
                        String gmoney = weixinMoney.getText().toString().trim();
                        if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {
                            creditsWeixinBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                            creditsWeixinBtn.setEnabled(true);
                        } else {
                            creditsWeixinBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                            creditsWeixinBtn.setEnabled(false);
                        }
                    }
                }

        );
        weixinMoney.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String gAccount = weixinNum.getText().toString().trim();
                        String gmoney = weixinMoney.getText().toString().trim();
                        if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {
                            creditsWeixinBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                            creditsWeixinBtn.setEnabled(true);
                        } else {
                            creditsWeixinBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                            creditsWeixinBtn.setEnabled(false);
                        }
                    }
                }
        );
    }

    private void showDialog() {
        // The popup is inflated without a parent, so the dialog's own layout params below set its
        // width to the screen and its height to the content.
        View view = getLayoutInflater().inflate(R.layout.creaits_popup, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the full display height, which pushes the dialog toward the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final PasswordViews pwdView = (PasswordViews) view.findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The request is sent with the entered password before the dialog is dismissed.
                weixinwithdraw(pwdView.getStrPassword());
                dialog.dismiss();
            }
        });
    }

    private void weixinwithdraw(String password) {
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> map = new HashMap<String, String>();
        // Account and amount are read again from the inputs at send time rather than reused from
        // the values checked on click.
        map.put("account", weixinNum.getText().toString().trim());
        map.put("money", weixinMoney.getText().toString().trim());
        map.put("zfpassword", password);
        // Type "2" marks this withdrawal kind; the record list shows any type other than "1" under
        // the same label.
        map.put("type", "2");
        // Unlike the record list, the parameters are serialized as a JSON object before PacketUtil
        // wraps them under request code 10036.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10036", "", new JSONObject(map).toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("========提现json========", "" + result);
                    JSONObject oj = new JSONObject(result);
                    // Both "data" and "status" objects must be present. getJSONObject throws if
                    // either is missing, and the exception is only logged, so the user sees no
                    // message.
                    JSONObject data = oj.getJSONObject("data");
                    JSONObject status = oj.getJSONObject("status");
                    String errorparam = data.optString("ERROR_Param_Format");
                    // Only status code "000" counts as success; any other code shows the data's
                    // ERROR_Param_Format text, which is empty if that field is absent.
                    if (status.getString("code").equals("000")) {
                        ToastUtil.TextToast("提现成功");
                        Bundle bundle = new Bundle();
                        // zhifu 2 makes the success screen show the second withdrawal title.
                        bundle.putInt("zhifu",2);
                        gotoActivity(bundle, CreaitsSucceedActivity.class);
                    } else {
                        ToastUtil.TextToast(errorparam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("错误信息======", "" + e);
                }
            }
        });
    }
}
