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
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.GridAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.grobal.AppConfig;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布求购(type "1")/供应(type "2"): 文字加最多4张图片(拍照或相册)
 */
public class ReleaseinfoActivity extends BaseActivity {
    private static final int TAKE_PICTURE = 1;
    private String type;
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
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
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
        initDialog();
        initGrid();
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
        recyclerview = (RecyclerView) findViewById(R.id.release_recycler);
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
                // 相册页面按"1"(发布页面)返回到这里
                PreferencesUtil.put(ReleaseinfoActivity.this, "xiangce", "1");
                PreferencesUtil.put(ReleaseinfoActivity.this, "releasecontent", mEtContent.getText().toString());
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
            addImage(bitmap);
        }
    }

    private void addImage(Bitmap bitmap) {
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

    @Override
    protected void onDestroy() {
        if (!isToAlbum) {
            Bimp.tempSelectBitmap.clear();
        }
        super.onDestroy();
    }
}
