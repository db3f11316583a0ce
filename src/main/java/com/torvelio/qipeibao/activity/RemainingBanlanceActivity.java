/*
 * Lets the user top up an account balance through a WeChat payment. onResume reloads the company
 * name and balance from the server each time the screen shows. The recharge button checks that an
 * amount was typed and opens a bottom dialog with two payment checkboxes, whose listeners keep
 * PAY_TYPE in step. The dialog's confirm button requests a prepay order and passes its fields to
 * the WeChat SDK. After that the amount is kept in Constants.RECHARGE_MONEY and the dialog is
 * closed.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.constants.Constants;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.wxapi.PayKeyBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述：余额充值页面
 */
public class RemainingBanlanceActivity extends BaseActivity{
    //微信支付相关信息
    private PayKeyBean mPayKeyBean;
    @Bind(R.id.bus_rm_companyNameTv)
    TextView mCompanyNameTv;
    @Bind(R.id.bus_rm_balance_Tv)
    TextView mBalanceTv;
    @Bind(R.id.bus_rm_inputMoney_et)
    EditText mInputMoneyEt;
    @Bind(R.id.remaining_balance_btn)
    Button remainingBalanceBtn;
    /**
     * The dialog from the latest showDialog call; the prepay response handler dismisses it.
     */
    private Dialog dialog;
    /**
     * 0 means no method chosen, 1 the first checkbox, 2 WeChat; written by the dialog's listeners
     * and read by its confirm button.
     */
    private int PAY_TYPE = 2;//默认微信支付
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_remaining_balance);
        ButterKnife.bind(this);
        setTitle();
        mTvForTitle.setText("余额充值");

        // An unset VERSION reads as "5" and gives a 40dp title bar; lower values give 63dp.
        String VERSION = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(VERSION)>=5){
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }
        else {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,  DisplayUtil.dip2px( this, 63)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the balance whenever the user comes
        // back to this screen, for example after paying.
        gUserInfo();
    }

    @OnClick({R.id.qipeibao_title_left, R.id.remaining_balance_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qipeibao_title_left:
                finish();
                break;
            case R.id.remaining_balance_btn:
                // Only emptiness is checked here; the amount is read again and sent as typed when
                // the dialog is confirmed.
                String money=mInputMoneyEt.getText().toString().trim();
                if (TextUtils.isEmpty(money)){
                    ToastUtil.TextToast("请输入充值金额");
                }else {
                    showDialog();
                }
                break;
        }
    }

    private void showDialog() {
        //显示popup菜单
        View view = getLayoutInflater().inflate(R.layout.act_remaining_banlance_popup, null); // 获取弹出菜单的布局文件
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // An offset equal to the display height pushes the window down as far as the window
        // manager allows.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn = (Button) view.findViewById(R.id.zhifu_btn);
        final CheckBox ch_zhifubao = (CheckBox) view.findViewById(R.id.ch_zhifubao);
        final CheckBox ch_weixin = (CheckBox) view.findViewById(R.id.ch_weixin);

        //微信支付列表
        LinearLayout wxPayLayout = (LinearLayout) view.findViewById(R.id.wx_liner);
        // Tapping the WeChat row checks its box; the box's own listener would set PAY_TYPE to 2 as
        // well, so both paths agree.
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAY_TYPE = 2;
                ch_weixin.setChecked(true);
            }
        });

        // The two boxes act as a pair: checking one first unchecks the other, whose listener sets
        // PAY_TYPE to 0, and only then writes its own value. Example: with WeChat checked (2),
        // checking the first box runs the WeChat listener (0), then sets 1. Reversing those two
        // steps would leave 0. Unchecking a box directly also leaves 0.
        ch_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch_weixin.setChecked(false);
                    PAY_TYPE = 1;
                } else {
                    PAY_TYPE = 0;
                }
            }
        });

        ch_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch_zhifubao.setChecked(false);
                    PAY_TYPE = 2;
                } else {
                    PAY_TYPE = 0;
                }
            }
        });
        //微信默认选择
        ch_weixin.setChecked(true);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is reached only by unchecking the selected box; the dialog stays open and
                // shows a toast.
                if (PAY_TYPE==0){
                    ToastUtil.TextCenterToast("请选择支付方式");
                }else {
                    // The amount is read again at confirm time, and the type sent is always 2, so
                    // PAY_TYPE only decides whether the request goes out.
                    String money=mInputMoneyEt.getText().toString().trim();
                    //请求数据
                    gPrepay_idInfo(money,2);
                }
            }
        });
    }

    //刷新用户余额
    private void gUserInfo() {
        RequestParams params = new RequestParams("http://service.example/app.php?m=App&c=api&a=processing");
        HashMap<String, String> map = new HashMap<>();
        // The payload is the text "{}" since the map is empty; PacketUtil wraps it with code
        // 10008.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10008", "", map.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取用户余额信息=========", "" + json);
                    JSONObject jsons = new JSONObject(json).optJSONObject("data").optJSONObject("info");
                    String companyname = jsons.optString("companyname");
                    String balance = jsons.optString("balance");
                    // optString gives "" for a missing key, and the literal text "null" is treated
                    // the same way; both show the placeholder.
                    if (companyname.equals("null")||TextUtils.isEmpty(companyname)){
                        mCompanyNameTv.setText("未设置公司名称");
                    }else {
                        mCompanyNameTv.setText(companyname);
                    }
                    mBalanceTv.setText(""+balance);
                } catch (JSONException e) {
                    Log.e("获取用户信息错误信息",""+e);
                    e.printStackTrace();
                }
            }
        });
    }

    //支付接口
    private void gPrepay_idInfo(final String money,int zftype) {
        String zFType = String.valueOf(zftype);
        RequestParams params = new RequestParams("https://service.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("money", money);// 金额
        data.put("zftype",zFType);// 1.支付宝 2.微信
        // The payload is the map's toString, for example {money=50, zftype=2} for an input of 50,
        // with key order set by HashMap iteration.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10047", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取支付订单信息=========", "" + json);
                    JSONObject jsons = new JSONObject(json).optJSONObject("data");
                    mPayKeyBean=new PayKeyBean();
                    mPayKeyBean.setAppid(jsons.optString("appid"));
                    mPayKeyBean.setPartnerid(jsons.optString("partnerid"));
                    mPayKeyBean.setPrepayid(jsons.optString("prepayid"));
                    mPayKeyBean.setNoncestr(jsons.optString("noncestr"));
                    mPayKeyBean.setSign(jsons.optString("sign"));
                    mPayKeyBean.setOrder_id(jsons.optString("order_id"));
                    mPayKeyBean.setPackages(jsons.optString("packages"));
                    // optLong yields 0 when timestamp is absent; PayReq needs it as text, so it is
                    // converted back with String.valueOf below.
                    mPayKeyBean.setTimestamp(jsons.optLong("timestamp"));

                    IWXAPI mApi=WXAPIFactory.createWXAPI(RemainingBanlanceActivity.this,null);
                    // The SDK object is created without an app id and registered with one just
                    // before sending. If WeChat is not installed, no request is sent and only a
                    // toast appears.
                    if(mApi!=null&&mApi.isWXAppInstalled()){
                        mApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        req.appId =mPayKeyBean.getAppid();
                        req.partnerId = mPayKeyBean.getPartnerid();
                        req.prepayId = mPayKeyBean.getPrepayid();
                        req.nonceStr = mPayKeyBean.getNoncestr();
                        req.timeStamp = String.valueOf(mPayKeyBean.getTimestamp());
                        req.packageValue = mPayKeyBean.getPackages();
                        req.sign =mPayKeyBean.getSign();
                        mApi.sendReq(req);
                        // Stored only after the request is handed to WeChat;
                        // RemainingSuccessActivity resets it to "0.00" on either exit.
                        Constants.RECHARGE_MONEY = money;
                    }else {
                        ToastUtil.TextCenterToast("请先安装微信客户端");
                    }
                } catch (JSONException e) {
                    Log.e("获取支付订单信息",""+e);
                    e.printStackTrace();
                    ToastUtil.TextCenterToast("请求失败");
                }
                // Runs after the try on both the parsed and the JSONException paths, including
                // when WeChat is missing, so every call of onSuccess closes the dialog.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }
}
