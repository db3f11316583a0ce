package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.GridAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.BitmapUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.PublicWay;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑我的发布：修改文字和图片（最多4张，拍照或相册），10026 保存。
 * qin "1" 从我的发布进入（图片由 10010 读出），qin "2" 从相册页面（ImageFile）回来（已选图片保留）。
 */
public class BianjiActivity extends BaseActivity {
    private static final int TAKE_PICTURE = 1;
    private String id;
    private String user;
    private EditText mEtContent;
    private Button mBtnSend;
    private RecyclerView recyclerview;
    private GridAdapter mAdapter;
    private Dialog dialog;
    private File tempFile;
    /*去相册选择时本页面先关闭, 从相册页面回来时再打开, 已选图片保留*/
    private boolean isToAlbum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bianji);
        Bundle bundle = getIntent().getExtras();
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
        if ("1".equals(qin)) {
            Bimp.tempSelectBitmap.clear();
        }
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        findViewById(R.id.bianji_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtContent = (EditText) findViewById(R.id.bianji_content);
        mEtContent.setText(content == null ? "" : content);
        mBtnSend = (Button) findViewById(R.id.bianji_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initDialog();
        initGrid();
        if ("1".equals(qin)) {
            loadImages();
        }
    }

    private static boolean isEmptySlot(ImageItem item) {
        return !item.isNetImg() && item.getBitmap() == null && TextUtils.isEmpty(item.getImagePath())
                && TextUtils.isEmpty(item.getThumbnailPath());
    }

    /**
     * 第0格为添加按钮, 图片满4张时第0格也放图片
     */
    private void checkAddSlot() {
        if (Bimp.tempSelectBitmap.size() < PublicWay.num
                && (Bimp.tempSelectBitmap.isEmpty() || !isEmptySlot(Bimp.tempSelectBitmap.get(0)))) {
            ImageItem add = new ImageItem();
            add.setNetImg(false);
            add.setThumbnailPath("");
            add.setImagePath("");
            Bimp.tempSelectBitmap.add(0, add);
        }
    }

    private void initGrid() {
        checkAddSlot();
        recyclerview = (RecyclerView) findViewById(R.id.bianji_recycler);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new GridAdapter(this, Bimp.tempSelectBitmap, recyclerview);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerview.getChildAdapterPosition(view);
                if (position == 0 && isEmptySlot(Bimp.tempSelectBitmap.get(0))) {
                    dialog.show();
                }
            }

            @Override
            public void del(int position) {
                if (position < 0 || position >= Bimp.tempSelectBitmap.size()) {
                    return;
                }
                Bimp.tempSelectBitmap.remove(position);
                checkAddSlot();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });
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
                    JSONObject info = new JSONObject(json).getJSONObject("data").getJSONObject("info");
                    JSONArray images = info.optJSONArray("images");
                    for (int i = 0; images != null && i < images.length(); i++) {
                        ImageItem item = new ImageItem();
                        item.setNetImg(true);
                        item.setImagePath(images.getJSONObject(i).optString("img"));
                        if (Bimp.tempSelectBitmap.size() == PublicWay.num) {
                            Bimp.tempSelectBitmap.set(0, item);
                        } else {
                            Bimp.tempSelectBitmap.add(item);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.TextToast("加载失败");
                }
            }
        });
    }

    private void initDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.mTvPaizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                photo();
            }
        });
        view.findViewById(R.id.mTvXuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 相册页面按"2"(编辑页面)带着这些值返回到这里
                PreferencesUtil.put(BianjiActivity.this, "xiangce", "2");
                PreferencesUtil.put(BianjiActivity.this, "xiangceid", id);
                PreferencesUtil.put(BianjiActivity.this, "xiangceidtype", user == null ? "" : user);
                PreferencesUtil.put(BianjiActivity.this, "xiangceidcontent", mEtContent.getText().toString());
                isToAlbum = true;
                gotoActivity(ImageFile.class);
                finish();
            }
        });
        view.findViewById(R.id.mTvmQuxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照, 照片存到 /sdcard/qipeibao/IMG_*.jpg
     */
    private void photo() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/qipeibao/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempFile = new File(dir, new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
            Bitmap bitmap = BitmapUtil.getimage(tempFile.getPath());
            if (bitmap == null) {
                ToastUtil.TextToast("图片读取失败");
                return;
            }
            ImageItem item = new ImageItem();
            item.setNetImg(false);
            item.setBitmap(bitmap);
            item.setThumbnailPath(BitmapUtil.saveBitmap(bitmap));
            if (Bimp.tempSelectBitmap.size() == PublicWay.num) {
                Bimp.tempSelectBitmap.set(0, item);
            } else {
                Bimp.tempSelectBitmap.add(item);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存修改(10026): 文字, 保留的原图片(imgs), 新图片(img0..img3)
     */
    private void save() {
        String content = mEtContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.TextToast("发布内容不能为空");
            return;
        }
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        params.setMultipart(true);
        StringBuilder imgs = new StringBuilder();
        int n = 0;
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            ImageItem item = Bimp.tempSelectBitmap.get(i);
            if (item.isNetImg()) {
                if (imgs.length() > 0) {
                    imgs.append(",");
                }
                imgs.append(item.getImagePath());
            } else if (!TextUtils.isEmpty(item.getThumbnailPath())) {
                params.addBodyParameter("img" + n, new File(item.getThumbnailPath()));
                n++;
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("content", content);
            data.put("imgs", imgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10026", "", data.toString()));
        mBtnSend.setEnabled(false);
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("=====修改发布json=====", "" + json);
                    JSONObject status = new JSONObject(json).getJSONObject("status");
                    if ("000".equals(status.getString("code"))) {
                        ToastUtil.TextToast("修改成功");
                        finish();
                    } else {
                        ToastUtil.TextToast(status.optString("message", "修改失败"));
                        mBtnSend.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.TextToast("修改失败");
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

    @Override
    protected void onDestroy() {
        if (!isToAlbum) {
            Bimp.tempSelectBitmap.clear();
        }
        super.onDestroy();
    }
}
