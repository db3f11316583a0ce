/*
 * Edit screen for an existing post, built on PictureFormActivity. On start-up it takes id, user
 * and content from the intent extras when they carry an id. Otherwise it takes the values that
 * keepForAlbum saved in preferences before leaving for the album page. With qin "1" the shared
 * Bimp.tempSelectBitmap selection is emptied and the post's existing images are fetched with
 * packet "10010" as network items. Otherwise the current selection is kept. send posts the text,
 * the kept network image paths and any new image files as packet "10026".
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑我的发布：修改文字和图片（最多4张，拍照或相册），10026 保存。
 * qin "1" 从我的发布进入（图片由 10010 读出），qin "2" 从相册页面（ImageFile）回来（已选图片保留）。
 */
public class BianjiActivity extends PictureFormActivity {
    private String id;
    private String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bianji);
        Bundle bundle = getIntent().getExtras();
        // Default for the no-extras path. With extras, qin comes from the bundle and may be null,
        // which behaves like "2" below.
        String qin = "2";
        String content;
        if (bundle != null && bundle.getString("id") != null) {
            qin = bundle.getString("qin");
            id = bundle.getString("id");
            user = bundle.getString("user");
            content = bundle.getString("content");
        } else {
            // 相册页面的"取消"不带参数回来: 用去相册前存下的
            id = (String) PreferencesUtil.get(this, "xiangceid", "");
            user = (String) PreferencesUtil.get(this, "xiangceidtype", "");
            content = (String) PreferencesUtil.get(this, "xiangceidcontent", "");
        }
        // The list is emptied before initPictures builds the grid, so an edit entered from the
        // post list never shows images left from an earlier selection.
        if ("1".equals(qin)) {
            Bimp.tempSelectBitmap.clear();
        }
        initPictures(R.id.bianji_back, R.id.bianji_content, R.id.bianji_send, R.id.bianji_recycler);
        // Null content becomes an empty field.
        mEtContent.setText(content == null ? "" : content);
        if ("1".equals(qin)) {
            loadImages();
        }
    }

    @Override
    protected void keepForAlbum() {
        // 相册页面按"2"(编辑页面)带着这些值返回到这里
        PreferencesUtil.put(this, "xiangce", "2");
        // Read back in onCreate when the album page returns without extras.
        PreferencesUtil.put(this, "xiangceid", id);
        PreferencesUtil.put(this, "xiangceidtype", user == null ? "" : user);
        PreferencesUtil.put(this, "xiangceidcontent", mEtContent.getText().toString());
    }

    /**
     * 读出这条发布已有的图片(10010)
     */
    private void loadImages() {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10010", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("=====编辑的发布json=====", "" + json);
                    // getJSONObject throws when data or info is missing; the catch then shows the
                    // load-failure toast. A missing images array just adds nothing.
                    JSONObject info = new JSONObject(json).getJSONObject("data").getJSONObject("info");
                    JSONArray images = info.optJSONArray("images");
                    for (int i = 0; images != null && i < images.length(); i++) {
                        ImageItem item = new ImageItem();
                        // Marked as network images, so addImages later sends their paths in imgs
                        // rather than uploading them as files.
                        item.setNetImg(true);
                        item.setImagePath(images.getJSONObject(i).optString("img"));
                        Bimp.add(item);
                    }
                    // mAdapter already exists because initPictures ran before loadImages.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.TextToast("加载失败");
                }
            }
        });
    }

    /**
     * 保存修改(10026): 文字, 保留的原图片(imgs), 新图片(img0..img3)
     */
    @Override
    protected void send(String content) {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("content", content);
            // addImages must run before post, because it adds the new files to params as it builds
            // the kept list. For example, kept paths a and b give "a,b".
            data.put("imgs", addImages(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params, "10026", data, "修改成功", "修改失败");
    }
}
