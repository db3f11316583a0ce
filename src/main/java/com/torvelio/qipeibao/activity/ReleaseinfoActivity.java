package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布求购(type "1")/供应(type "2"): 文字加最多4张图片(拍照或相册)
 */
public class ReleaseinfoActivity extends PictureFormActivity {
    private String type;
    private EditText mEtContent;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_releaseinfo);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("type") != null) {
            // 从"+"菜单进入: 新的发布
            type = bundle.getString("type");
            PreferencesUtil.put(this, "releasetype", type);
            PreferencesUtil.put(this, "releasecontent", "");
            Bimp.tempSelectBitmap.clear();
        } else {
            // 从相册页面(ImageFile)回来
            type = (String) PreferencesUtil.get(this, "releasetype", "1");
        }
        TextView title = (TextView) findViewById(R.id.release_title);
        title.setText("1".equals(type) ? "发布求购" : "发布供应");
        findViewById(R.id.release_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtContent = (EditText) findViewById(R.id.release_content);
        mEtContent.setText((String) PreferencesUtil.get(this, "releasecontent", ""));
        mBtnSend = (Button) findViewById(R.id.release_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        initPictures(savedInstanceState, R.id.release_recycler);
    }

    @Override
    protected void keepForAlbum() {
        // 相册页面按"1"(发布页面)返回到这里
        PreferencesUtil.put(this, "xiangce", "1");
        PreferencesUtil.put(this, "releasecontent", mEtContent.getText().toString());
    }

    private void send() {
        String content = mEtContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.TextToast("发布内容不能为空");
            return;
        }
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        params.setMultipart(true);
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("content", content);
            data.put("city", PreferencesUtil.get(this, "citymo", "南昌"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10022", "", data.toString()));
        int n = 0;
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            ImageItem item = Bimp.tempSelectBitmap.get(i);
            if (!item.isNetImg() && !TextUtils.isEmpty(item.getThumbnailPath())) {
                params.addBodyParameter("img" + n, new File(item.getThumbnailPath()));
                n++;
            }
        }
        mBtnSend.setEnabled(false);
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("=====发布json=====", "" + json);
                    JSONObject status = new JSONObject(json).getJSONObject("status");
                    if ("000".equals(status.getString("code"))) {
                        ToastUtil.TextToast("发布成功");
                        if ("1".equals(type)) {
                            AppConfig.isSendBuy = true;
                        } else {
                            AppConfig.isSendSupply = true;
                        }
                        PreferencesUtil.put(ReleaseinfoActivity.this, "releasecontent", "");
                        finish();
                    } else {
                        ToastUtil.TextToast(status.optString("message", "发布失败"));
                        mBtnSend.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.TextToast("发布失败");
                    mBtnSend.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                mBtnSend.setEnabled(true);
            }
        });
    }
}
