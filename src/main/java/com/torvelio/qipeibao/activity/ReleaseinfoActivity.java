/*
 * Posts a buy request or a supply offer made of text and pictures, using the picture form
 * inherited from PictureFormActivity. When a type arrives in the launching Intent, it is saved to
 * preferences. When there is no type extra, such as on return from the album page, the type is
 * read back from preferences and defaults to "1". keepForAlbum saves the draft text before the
 * album opens, send builds and posts the request, and sent flags the matching list and clears the
 * saved draft.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 发布求购(type "1")/供应(type "2"): 文字加最多4张图片(拍照或相册)
 */
public class ReleaseinfoActivity extends PictureFormActivity {
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_releaseinfo);
        Bundle bundle = getIntent().getExtras();
        // A fresh start with a type stores that type, blanks the saved draft and empties the
        // shared picture list in Bimp, so nothing from an earlier post carries over.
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
        // Any type other than "1" gets the supply title.
        title.setText("1".equals(type) ? "发布求购" : "发布供应");
        initPictures(R.id.release_back, R.id.release_content, R.id.release_send, R.id.release_recycler);
        mEtContent.setText((String) PreferencesUtil.get(this, "releasecontent", ""));
    }

    @Override
    protected void keepForAlbum() {
        // 相册页面按"1"(发布页面)返回到这里
        PreferencesUtil.put(this, "xiangce", "1");
        PreferencesUtil.put(this, "releasecontent", mEtContent.getText().toString());
    }

    @Override
    protected void send(String content) {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        addImages(params);
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("content", content);
            // The city falls back to 南昌 when no "citymo" preference is stored.
            data.put("city", PreferencesUtil.get(this, "citymo", "南昌"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params, "10022", data, "发布成功", "发布失败");
    }

    @Override
    protected void sent() {
        // Only "1" sets the buy flag; every other type counts as supply.
        if ("1".equals(type)) {
            AppConfig.isSendBuy = true;
        } else {
            AppConfig.isSendSupply = true;
        }
        PreferencesUtil.put(this, "releasecontent", "");
    }
}
