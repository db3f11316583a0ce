/*
 * Withdraws a balance to an Alipay account. The user enters an account and an amount, and the
 * confirm button turns active only while both fields are non-empty. Confirming opens a bottom
 * dialog that collects the payment password. When password input finishes, the account, amount and
 * password are posted to the server, and a "000" status code opens the success screen. Any other
 * code toasts the server's error text.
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
 * 功能：提现至支付宝
 */
public class CreaitsZhifubaoActivity extends BaseActivity {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.credits_zhifubao_btn)
    Button creditsZhifubaoBtn;
    @Bind(R.id.zhifubao_num)
    EditText zhifubaoNum;
    @Bind(R.id.zhifubao_money)
    EditText zhifubaoMoney;
    private Dialog dialog;
    /**
     * Header container whose height is chosen in onCreate from the stored VERSION preference.
     */
    private LinearLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_zhifubao);
        ButterKnife.bind(this);
        shoulayout = (LinearLayout)findViewById(R.id.zhifubao_layout);
        // Falls back to "5.0" when the VERSION preference has never been saved.
        String str = (String)PreferencesUtil.get(this,"VERSION","5.0");
        // 只取主版本号，"5.0" 这类值不能直接转成整数
        if (Integer.valueOf(str.split("\\.")[0]) >= 5){
            // For example, "5.0" splits to "5", so the value is 5 and the header is 40dp tall.
            // "4.4" gives 4, so the header is 63dp tall and fits system windows, which lets it
            // take the status bar inset as padding.
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }else{
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // Must run after ButterKnife.bind, because the watchers attach to the bound EditText
        // fields, which are still null before binding.
        setListener();
    }

    @OnClick({R.id.index_title_left, R.id.credits_zhifubao_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:          //返回
                finish();
                break;
            case R.id.credits_zhifubao_btn:      //确认提现
                String gAccount = zhifubaoNum.getText().toString().trim();
                String gmoney =  zhifubaoMoney.getText().toString().trim();
                // The same non-empty check is repeated here because the watchers only run after a
                // text change, so before any typing the button's state comes from the layout.
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {   //都不为空
                    showDialog();
                } else {
                    // 是否为空
                    if (TextUtils.isEmpty(gAccount)) {
                        ToastUtil.TextToast("帐号不能为空");
                    } else if (TextUtils.isEmpty(gmoney)) {
                        ToastUtil.TextToast("金额不能为空");
                    }
                }
                break;
        }
    }

    /**
     * 监听事件
     */
    public void setListener() {
        // Both watchers run the same check on both fields rather than only the edited one, so
        // typing in either field updates the button.
        zhifubaoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String gAccount = zhifubaoNum.getText().toString().trim();
                String gmoney =  zhifubaoMoney.getText().toString().trim();
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {   //都不为空
                    // Red background with the button enabled when both fields have text; gray
                    // background with the button disabled otherwise.
                    creditsZhifubaoBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                    creditsZhifubaoBtn.setEnabled(true);
                } else {
                    creditsZhifubaoBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                    creditsZhifubaoBtn.setEnabled(false);
                }
            }
        });
        zhifubaoMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String gAccount = zhifubaoNum.getText().toString().trim();
                String gmoney =  zhifubaoMoney.getText().toString().trim();
                if (!TextUtils.isEmpty(gAccount) && !TextUtils.isEmpty(gmoney)) {   //都不为空
                    creditsZhifubaoBtn.setBackgroundResource(R.drawable.shape_red_button_bg);
                    creditsZhifubaoBtn.setEnabled(true);
                } else {
                    creditsZhifubaoBtn.setBackgroundResource(R.drawable.shape_gray_button_bg);
                    creditsZhifubaoBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * 支付密码
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.creaits_popup, null);             //底部Dialog设置
        // A new dialog replaces the field on every confirm, so the field always refers to the most
        // recently shown dialog.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();               // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window by the full display height so it is pushed to the bottom of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;           // 以下这两句是为了保证按钮可以水平满屏
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the dialog's window; changing wl alone does not resize
        // or move it.
        dialog.onWindowAttributesChanged(wl);                     // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The password view is looked up in the inflated popup layout. It is final so the input
        // callback can read the entered password.
        final PasswordViews pwdView = (PasswordViews) view.findViewById(R.id.pwd_view); //控件
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The request is asynchronous, so the dialog is dismissed right after the post is
                // started, before any reply arrives.
                zhifubaowithdraw(pwdView.getStrPassword());
                dialog.dismiss();
            }
        });
    }

    /*
      * 提现至支付宝
      */
    private void zhifubaowithdraw(String password) {
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<String, String>();
        // Account and amount are read again when the request is sent, not when the dialog opened,
        // so the current field contents are what get sent.
        data.put("account", zhifubaoNum.getText().toString().trim());
        data.put("money", zhifubaoMoney.getText().toString().trim());
        data.put("zfpassword", password);
        data.put("type", "1");
        // The four values are serialized as one JSON object and wrapped by PacketUtil with the
        // request code. The result is sent as the single form field requestData.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10036", "", new JSONObject(data).toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                // A reply without a data or status object throws here and is only logged, so the
                // user sees no toast.
                try {
                    Log.e("========提现json========","" + json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.getJSONObject("data");
                    JSONObject status = obj.getJSONObject("status");
                    // optString returns an empty string when the key is absent. It is read before
                    // the status check because only the failure branch uses it.
                    String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                    if (status.getString("code").equals("000")) {
                        ToastUtil.TextToast("提现成功");
                        Bundle bundle = new Bundle();
                        // The success screen receives zhifu set to 1 in its bundle.
                        bundle.putInt("zhifu", 1);
                        gotoActivity(bundle,CreaitsSucceedActivity.class);

                    }else {
                        ToastUtil.TextToast(ERROR_Param_Format);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("错误信息======","" + e);
                }
            }
        });
    }

}
