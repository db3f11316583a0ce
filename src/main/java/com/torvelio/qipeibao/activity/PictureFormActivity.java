/*
 * Shared base for the post and edit screens. It owns the text field, a four-column image grid
 * backed by the static Bimp.tempSelectBitmap list, and a bottom photo dialog. A subclass calls
 * initPictures after setContentView. The send button passes non-empty trimmed text to the
 * subclass's send, which uses addImages to split the selection into kept network paths and new
 * upload files, then calls post. A camera shot is written to tempFile and added on return.
 * Choosing the album calls keepForAlbum, sets isToAlbum, opens ImageFile and finishes this page,
 * so onDestroy keeps the shared list for the page reopened later; any other exit clears it.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.GridAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.BitmapUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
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
 * 发布(ReleaseinfoActivity)和编辑(BianjiActivity)共用的页面: 返回, 文字, 发送, 图片网格(最多4张, Bimp), 拍照或去相册(ImageFile)选择
 */
public abstract class PictureFormActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to tell camera results apart.
     */
    private static final int TAKE_PICTURE = 1;
    private RecyclerView recyclerview;
    protected GridAdapter mAdapter;
    protected EditText mEtContent;
    private Dialog dialog;
    /**
     * Set by photo and read in onActivityResult; it keeps the last shot's file until the next
     * photo.
     */
    private File tempFile;
    /*去相册选择时本页面先关闭, 从相册页面回来时再打开, 已选图片保留*/
    private boolean isToAlbum = false;

    /**
     * 去相册前存下从相册页面回到本页面时要用的值
     */
    protected abstract void keepForAlbum();

    /**
     * 发送不为空的文字(用 addImages 和 post)
     */
    protected abstract void send(String content);

    /**
     * 发送成功后, 本页面关闭前调用
     */
    protected void sent() {
    }

    /**
     * setContentView 之后调用: 返回键, 文字, 发送键, 图片网格和拍照/相册对话框
     */
    protected void initPictures(int backId, int contentId, int sendId, int recyclerId) {
        // Back finishes with isToAlbum false, so onDestroy clears the selection.
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtContent = (EditText) findViewById(contentId);
        findViewById(sendId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                // Text of only spaces trims to empty and is rejected here, so send never receives
                // it.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.TextToast("发布内容不能为空");
                } else {
                    send(content);
                }
            }
        });
        initDialog();
        initGrid(recyclerId);
    }

    /**
     * 新图片作为 img0..img3 加进 params, 返回保留的原图片(逗号隔开)
     */
    protected String addImages(RequestParams params) {
        // n counts only uploaded files, so part names stay consecutive. For example, [net a, local
        // x, net b, local y] gives imgs "a,b" and parts img0=x, img1=y.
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
        return imgs.toString();
    }

    /**
     * 发送请求 packNo(data 和 params 里的图片): 成功时提示 ok 并关闭本页面, 否则提示 fail
     */
    protected void post(RequestParams params, String packNo, JSONObject data, final String ok, final String fail) {
        // Multipart is needed so the file parts from addImages travel with the requestData field.
        params.setMultipart(true);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, packNo, "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    // getJSONObject throws when status is missing or the body is not JSON; the
                    // catch shows the fail message.
                    JSONObject status = new JSONObject(json).getJSONObject("status");
                    if ("000".equals(status.getString("code"))) {
                        ToastUtil.TextToast(ok);
                        // The subclass hook runs before finish, while the page is still alive.
                        sent();
                        finish();
                    } else {
                        // The server's message is preferred, and fail is used when there is none.
                        ToastUtil.TextToast(status.optString("message", fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.TextToast(fail);
                }
            }
        });
    }

    private void initGrid(int recyclerId) {
        // Called before the adapter is built and again after each delete, so the list is brought
        // into shape before it is shown.
        Bimp.checkAddSlot();
        recyclerview = (RecyclerView) findViewById(recyclerId);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new GridAdapter(this, Bimp.tempSelectBitmap, recyclerview);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerview.getChildAdapterPosition(view);
                // Only position 0 opens the dialog, and only when Bimp.isEmptySlot accepts the
                // item there.
                if (position == 0 && Bimp.isEmptySlot(Bimp.tempSelectBitmap.get(0))) {
                    dialog.show();
                }
            }

            @Override
            public void del(int position) {
                // Removes by adapter position, which relies on adapter positions matching list
                // indexes.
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
        // Setting y to the display height, with the window animation, places the dialog at the
        // bottom edge.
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
                // The flag must be set before finish so that onDestroy keeps the shared selection.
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
        // The file name follows IMG_yyyyMMdd_HHmmss.jpg, so two shots in the same second get the
        // same name.
        tempFile = new File(dir, new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a missing file, leaves the selection unchanged.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
            Bimp.addBitmap(BitmapUtil.getimage(tempFile.getPath()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped only on the album path, where the selection must survive until this page is
        // reopened.
        if (!isToAlbum) {
            Bimp.tempSelectBitmap.clear();
        }
        super.onDestroy();
    }
}
