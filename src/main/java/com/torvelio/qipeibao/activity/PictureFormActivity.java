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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.GridAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.BitmapUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布(ReleaseinfoActivity)和编辑(BianjiActivity)共用的图片网格: 最多4张(Bimp), 拍照或去相册(ImageFile)选择
 */
public abstract class PictureFormActivity extends BaseActivity {
    private static final int TAKE_PICTURE = 1;
    private RecyclerView recyclerview;
    protected GridAdapter mAdapter;
    private Dialog dialog;
    private File tempFile;
    /*去相册选择时本页面先关闭, 从相册页面回来时再打开, 已选图片保留*/
    private boolean isToAlbum = false;

    /**
     * 去相册前存下从相册页面回到本页面时要用的值
     */
    protected abstract void keepForAlbum();

    /**
     * setContentView 之后调用: 图片网格和拍照/相册对话框
     */
    protected void initPictures(Bundle savedInstanceState, int recyclerId) {
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        initDialog();
        initGrid(recyclerId);
    }

    private void initGrid(int recyclerId) {
        Bimp.checkAddSlot();
        recyclerview = (RecyclerView) findViewById(recyclerId);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new GridAdapter(this, Bimp.tempSelectBitmap, recyclerview);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerview.getChildAdapterPosition(view);
                if (position == 0 && Bimp.isEmptySlot(Bimp.tempSelectBitmap.get(0))) {
                    dialog.show();
                }
            }

            @Override
            public void del(int position) {
                if (position < 0 || position >= Bimp.tempSelectBitmap.size()) {
                    return;
                }
                Bimp.tempSelectBitmap.remove(position);
                Bimp.checkAddSlot();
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
                keepForAlbum();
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
            Bimp.addBitmap(bitmap);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (!isToAlbum) {
            Bimp.tempSelectBitmap.clear();
        }
        super.onDestroy();
    }
}
