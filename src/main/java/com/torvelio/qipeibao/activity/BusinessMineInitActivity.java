/*
 * Lets the merchant view and edit their shop profile: up to four shop pictures, business line,
 * company name, contact name, region, street address, and variable-length lists of mobile, QQ,
 * landline and WeChat entries. onCreate finds the views, builds the photo-source dialog and sends
 * the profile request with gInfo, then sets up the picture grid and the four contact lists. The
 * asynchronous reply fills those lists and the grid, and only then enables the grid. Pictures live
 * in the shared static list Bimp.tempSelectBitmap, which keeps an empty add slot at index 0 until
 * a fourth picture takes it; camera and album results, server deletions and local deletions all
 * preserve that layout. getShu validates the form, joins each contact list with commas and posts
 * everything, with the local picture files, as one multipart request; onDestroy empties the shared
 * picture list.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.EdittextRecycleViewAdapter;
import com.torvelio.qipeibao.adapter.GridAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.grobal.CityNameInterface;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.BitmapUtil;
import com.torvelio.qipeibao.utils.CityUtils;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.Res;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.NoScrollGridView;
import com.torvelio.qipeibao.widget.StretchScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Picture state is held in static fields, Bimp.tempSelectBitmap and the static RecyclerViews, so
 * it is not tied to a single instance of this screen.
 */
public class BusinessMineInitActivity extends BaseActivity {


    private ArrayList<ImageItem> imgList;
    /**
     * TAKE_PICTURE is the request code photo() passes and has the same value as
     * PHOTO_REQUEST_TAKEPHOTO, so a single switch case in onActivityResult handles the camera
     * result; GET_PICTURE (0) is a separate case.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int GET_PICTURE = 0;
    private static RecyclerView mPhoneRecyclerview, mQqRecyclerview, mGuhuaRecyclerview, mWeixinRecyclerview;
    /**
     * Each adapter shows one contact list as editable rows; getShu later reads the typed rows back
     * through the adapter's datas field rather than through these lists.
     */
    private EdittextRecycleViewAdapter mPhoneAdapter, mQqAdapter, mGuhuaAdapter, mWeixinAdapter;
    private View parentView;
    /**
     * Each list starts with one empty string so the form shows one input row; the gInfo reply
     * clears and refills them in place before notifying the matching adapter.
     */
    private List<String> mPhoneList, mQqList, mGuhuaList, mWeixinList;
    private EditText mEtXiangmu, mEtName, mEtLianxi, mEtXiangxi;
    private TextView mTvMobile;
    private Button mBtBaocun;
    private StretchScrollView mScrollView;
    private ImageView add;
    /**
     * Shows the chosen region; getShu uses its text only for the non-empty check, while the region
     * itself is sent from sheng, shi and qu.
     */
    @Bind(R.id.bus_add_select_city)
    TextView mBusAddSelectCity;
    /**
     * Set in onCreate to the same list object as Bimp.tempSelectBitmap, not a copy of it.
     */
    public static ArrayList<ImageItem> tempSelectBitmap;
    /**
     * sheng, shi and qu are filled by the city picker or the gInfo reply; mobile, guhua, qq and
     * weixin are overwritten row by row in getShu and end up holding each list's last row.
     */
    private String mobile, guhua, qq, weixin, sheng, shi, qu, department;

    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Built once when the activity object is constructed, so every camera capture in this instance
     * writes to the same timestamped file under the qipeibao directory, and onActivityResult reads
     * it back from there.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/qipeibao/", getPhotoFileName());

    private Context mContext;

    public static Bitmap bimap;

    private List<String> pathList;
    private List<Bitmap> meizis;
    private List<String> mlist;
    private GridAdapter adapter;
    private GridAdapter mAdapter;

    private ItemTouchHelper itemTouchHelper;
    /**
     * Overwritten by onActivityResult with the full path of each picture saved by saveFile.
     */
    private String path = Environment.getExternalStorageDirectory() + "/qipeibao/uploadimg/";
    private GridLayoutManager mLayoutManager;
    private Dialog dialog;
    private NoScrollGridView mGridview;
    private Uri mUri = null;
    /**
     * The picture grid; it stays disabled from initView until the gInfo reply re-enables it.
     */
    private static RecyclerView recyclerview;
    private Map<String, String> map = new HashMap<>();
    /**
     * Android's optString turns a JSON null into the text "null", so gInfo compares server fields
     * against this string to treat them as empty.
     */
    private String NULL = "null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        // The layout is inflated by hand so the later findViewById lookups can go through
        // parentView.
        parentView = getLayoutInflater().inflate(R.layout.act_business_mine_init, null);
        setContentView(parentView);
        // ButterKnife binds the region label and the click handler; it has to follow
        // setContentView because it looks the views up in the activity's content.
        ButterKnife.bind(this);
        setTitle();
        mTvForTitle.setText("个人信息");

        mPhoneRecyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        mQqRecyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview2);
        mGuhuaRecyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview3);
        mWeixinRecyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview4);
        mScrollView = (StretchScrollView) parentView.findViewById(R.id.bus_mine_init_scrollview);
        add = (ImageView) parentView.findViewById(R.id.add);
        mTvMobile = (TextView) parentView.findViewById(R.id.business_mobile);
        mEtXiangmu = (EditText) parentView.findViewById(R.id.business_xiangmu);
        mEtName = (EditText) parentView.findViewById(R.id.business_gongshi);
        mEtLianxi = (EditText) parentView.findViewById(R.id.business_lianxi);
        mEtXiangxi = (EditText) parentView.findViewById(R.id.business_xiangxi);
        mBtBaocun = (Button) parentView.findViewById(R.id.business_baochun);


        String version = (String) PreferencesUtil.get(this, "VERSION", "5.0");
        // The stored version may carry a decimal part, such as the default "5.0"
        if (Float.valueOf(version) >= 5) {
            // A stored version of 5 or higher gets a 40dp title bar and anything lower gets 63dp;
            // a stored value that is not a number makes Float.valueOf throw and onCreate fail.
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40.0F)));
        } else {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63.0F)));
        }


        // This local shadows the mobile field; the stored login phone is only displayed, not
        // edited.
        String mobile = (String) PreferencesUtil.get(this, "User_Phone", "");
        mTvMobile.setText(mobile);
        mContext = this;
        bimap = BitmapFactory.decodeResource(getResources(), R.mipmap.tianjiatupian);
        mlist = new ArrayList<>();
        // Init attaches the listener to mBtBaocun, so it must run after the view lookups above.
        Init();
        tempSelectBitmap = Bimp.tempSelectBitmap;

        String uid = (String) PreferencesUtil.get(this, "user_id", "");
        // gInfo only sends the request here. Its reply arrives later and writes into the picture
        // grid and contact lists that initView and initdata create below, so those two calls must
        // stay in onCreate.
        gInfo(uid);

        initView();
        // Brings a scroll view that is already scrolled back to the top.
        if (mScrollView.getScrollY() != 0)
            mScrollView.fullScroll(View.FOCUS_UP);
        initdata();
    }

    /**
     * Creates the four contact lists and their adapters. Every list follows the same icon rule,
     * and the phone, QQ, landline and WeChat lists use separate row layouts.
     */
    public void initdata() {
        mPhoneList = new ArrayList<>();
        mPhoneList.add("");
        mPhoneRecyclerview.setAdapter(mPhoneAdapter = new EdittextRecycleViewAdapter(this, mPhoneList, mPhoneRecyclerview, R.layout.common_add_phone));
        mPhoneRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mPhoneAdapter.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                // Row 0's icon appends a new empty row and any other row's icon deletes that row,
                // so row 0 itself cannot be removed through its icon. For [a, b], tapping row 0
                // gives [a, b, ""] and tapping row 1 gives [a].
                if (position == 0) {
                    mPhoneList.add("");
                    mPhoneAdapter.notifyDataSetChanged();
                    // position is always 0 in this branch, so this keeps the first row in view.
                    mPhoneRecyclerview.scrollToPosition(position);
                } else {
                    mPhoneList.remove(position);
                    mPhoneAdapter.notifyDataSetChanged();
                }
            }
        });
        mQqList = new ArrayList<>();
        mQqList.add("");
        mQqRecyclerview.setAdapter(mQqAdapter = new EdittextRecycleViewAdapter(this, mQqList, mQqRecyclerview, R.layout.common_add_qq));
        mQqRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mQqAdapter.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                // Same rule as the phone list: row 0 appends an empty row, any other row removes
                // itself.
                if (position == 0) {
                    mQqList.add("");
                    mQqAdapter.notifyDataSetChanged();
                    mQqRecyclerview.scrollToPosition(position);

                } else {
                    mQqList.remove(position);
                    mQqAdapter.notifyDataSetChanged();
                }
            }
        });

        mGuhuaList = new ArrayList<>();
        mGuhuaList.add("");
        mGuhuaRecyclerview.setAdapter(mGuhuaAdapter = new EdittextRecycleViewAdapter(this, mGuhuaList, mGuhuaRecyclerview, R.layout.common_add_guhua));
        mGuhuaRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mGuhuaAdapter.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                // Same add-at-row-0, remove-elsewhere rule for landline numbers.
                if (position == 0) {
                    mGuhuaList.add("");
                    mGuhuaAdapter.notifyDataSetChanged();
                    mGuhuaRecyclerview.scrollToPosition(position);

                } else {
                    mGuhuaList.remove(position);
                    mGuhuaAdapter.notifyDataSetChanged();
                }
            }
        });
        mWeixinList = new ArrayList<>();
        mWeixinList.add("");
        mWeixinRecyclerview.setAdapter(mWeixinAdapter = new EdittextRecycleViewAdapter(this, mWeixinList, mWeixinRecyclerview, R.layout.common_add_weixin));
        mWeixinRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mWeixinAdapter.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                // Same add-at-row-0, remove-elsewhere rule for WeChat ids.
                if (position == 0) {
                    mWeixinList.add("");
                    mWeixinAdapter.notifyDataSetChanged();
                    mWeixinRecyclerview.scrollToPosition(position);
                } else {
                    mWeixinList.remove(position);
                    mWeixinAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Bound by ButterKnife: the title's left button closes the screen and the region label opens
     * the city picker.
     */
    @OnClick({R.id.qipeibao_title_left, R.id.bus_add_select_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qipeibao_title_left:
                finish();
                break;
            case R.id.bus_add_select_city:
                CityUtils.getInstance().getAllCity(this, new CityNameInterface() {
                    @Override
                    public void getCityName(String provice, String city, String area) {
                        // When province and city are equal the label skips the city, so picking X,
                        // X, Y shows "X Y"; all three values are still stored below and sent by
                        // getShu.
                        if (provice.equals(city))
                            mBusAddSelectCity.setText(provice + " " + area);
                        else
                            mBusAddSelectCity.setText(provice + " " + city + " " + area);
                        sheng = provice;
                        shi = city;
                        qu = area;
                    }
                });
                break;
        }
    }

    /**
     * Attaches the save handler and builds the bottom photo-source dialog once; the camera, album
     * and cancel buttons each close it.
     */
    public void Init() {
        mBtBaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShu();
            }
        });
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset equals the display height, which pushes the dialog down toward the bottom
        // of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        Button bt1 = (Button) view.findViewById(R.id.mTvPaizhao);
        Button bt2 = (Button) view.findViewById(R.id.mTvXuan);
        Button bt3 = (Button) view.findViewById(R.id.mTvmQuxiao);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after the camera is launched; onActivityResult
                // dismisses it again when the result comes back.
                photo();
                dialog.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromAlbum();
                dialog.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 商家信息提交修改
     */
    private void getShu() {
        // The id is read under the key User_Id, falls back to an empty string, and goes into the
        // request packet.
        String uid = (String) PreferencesUtil.get(this, "User_Id", "");
        Log.e("=======上传的用户ID=====", uid + "");
        String xingmu = mEtXiangmu.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String city = mBusAddSelectCity.getText().toString().trim();
        String lian = mEtLianxi.getText().toString().trim();

        // Builds a fresh copy of each contact list from its adapter's rows, keeping empty rows, so
        // an untouched single row joins to an empty string.
        List<String> phoneList = new ArrayList<>();
        for (int i = 0; i < mPhoneAdapter.datas.size(); i++) {
            mobile = mPhoneAdapter.datas.get(i);
            phoneList.add(mobile);

        }
        // A list of ["138", "", "139"] becomes "138,,139", because empty rows keep their place
        // between commas.
        String mobiles = listToString(phoneList);
        List<String> guhuaList = new ArrayList<>();
        for (int i = 0; i < mGuhuaAdapter.datas.size(); i++) {
            guhua = mGuhuaAdapter.datas.get(i);
            guhuaList.add(guhua);
        }
        String guhuas = listToString(guhuaList);

        List<String> qqList = new ArrayList<>();
        for (int i = 0; i < mQqAdapter.datas.size(); i++) {
            qq = mQqAdapter.datas.get(i);
            qqList.add(qq);
        }
        String qqs = listToString(qqList);

        List<String> weixinList = new ArrayList<>();
        for (int i = 0; i < mWeixinAdapter.datas.size(); i++) {
            weixin = mWeixinAdapter.datas.get(i);
            weixinList.add(weixin);
        }
        String weixins = listToString(weixinList);

        String xincity = mEtXiangxi.getText().toString().trim();
        // slot 0 holds the empty add slot until a fourth picture takes it, so one item means no picture
        if (Bimp.tempSelectBitmap.size() <= 1) {
            // The checks run in this order and only the first failure is shown; nothing is sent
            // until every check passes.
            ToastUtil.TextToast("请添加店铺图片");
        } else if (StringUtil.isEmpty(xingmu)) {
            ToastUtil.TextToast("主营项目不能为空");
        } else if (StringUtil.isEmpty(name)) {
            ToastUtil.TextToast("公司名称不能为空");
        } else if (StringUtil.isEmpty(city)) {
            ToastUtil.TextToast("地址不能为空");
        } else {
            RequestParams params = new RequestParams("https://qpb.example/app.php?m=App&c=api&a=processing");
            // Multipart is needed because picture files are attached as separate body parts next
            // to the requestData field.
            params.setMultipart(true);
            JSONObject data = new JSONObject();
            // A put failure is only printed, so the request still goes out with whatever keys were
            // set before it.
            try {
                data.put("zyyw", xingmu);
                data.put("companyname", name);
                data.put("lxname", lian);
                data.put("lxmobile", mobiles);
                data.put("ywqq", qqs);
                data.put("ywwx", weixins);
                data.put("gdtel", guhuas);
                // If neither the city picker nor the gInfo reply has set these yet, they are null,
                // and JSONObject.put with a null value leaves the key out.
                data.put("province", sheng);
                data.put("city", shi);
                data.put("district", qu);
                data.put("address", xincity);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only local pictures with a saved file path are uploaded: server pictures are already
            // stored and the add slot has an empty thumbnail path. Part names use the list index,
            // so [add slot, server picture, local, local] sends userimg2 and userimg3.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                if (!Bimp.tempSelectBitmap.get(i).isNetImg()) {
                    if (!TextUtils.isEmpty(Bimp.tempSelectBitmap.get(i).getThumbnailPath())) {
                        params.addBodyParameter("userimg" + i, new File(Bimp.tempSelectBitmap.get(i).getThumbnailPath()));
                        Log.e("=======上传的图片地址=====", new File(Bimp.tempSelectBitmap.get(i).getThumbnailPath()) + "");
                    }
                }
            }
            // The form fields travel as JSON inside the packet PacketUtil builds with service code
            // 10009 and the user id.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10009", uid, data.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.e("====显示返回修改商家的信息json===", json + "");
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject status = jsonObject.optJSONObject("status");
                        String code = status.getString("code");
                        // Only status code 000 counts as saved and closes the screen; a reply
                        // without a status object throws inside the try and is only logged.
                        if (code.equals("000")) {
                            ToastUtil.TextToast("保存成功");
                            BusinessMineInitActivity.this.finish();
                        } else {
                            ToastUtil.TextToast("保存失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("显示发修改的错误信息======", e + "");
                    }
                }
            });
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        // The camera writes its full-size image to tempFile; the result comes back under request
        // code TAKE_PICTURE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    File tFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 结果码不等于取消时候
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 当选择拍照时调用
                case TAKE_PICTURE:
                    if (Uri.fromFile(tempFile) != null) {
                        // 大图
                        String filePath = BitmapUtil.getRealFilePath(this,Uri.fromFile(tempFile));
                        BitmapUtil.getFilesName(filePath);
                        Bitmap bitmap = BitmapUtil.getimage(filePath);
                        path = saveFile(bitmap, getPhotoFileName());
                        Log.e("---path---", path + "");
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setThumbnailPath(path);
                        takePhoto.setNetImg(false);
                        takePhoto.setBitmap(bitmap);
                        // With four items the add slot at index 0 is the only free place, so the
                        // new picture replaces it and the grid is full; otherwise it is appended.
                        // For [add slot, A, B, C] a new D gives [D, A, B, C].
                        if (Bimp.tempSelectBitmap.size() == 4) {
                            Bimp.tempSelectBitmap.set(0, takePhoto);
                        } else {
                            Bimp.tempSelectBitmap.add(takePhoto);
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // An album pick returns a content Uri, which getRealFilePath resolves to a
                    // file path before the same resize, save and insert steps as the camera case.
                    if (data.getData() != null) {
                        mUri = data.getData();
                        String filePath = BitmapUtil.getRealFilePath(this,mUri);
                        BitmapUtil.getFilesName(filePath);
                        Bitmap bitmap = BitmapUtil.getimage(filePath);
                        path = saveFile(bitmap, getPhotoFileName());
                        Log.e("---path---", path + "");
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setThumbnailPath(path);
                        takePhoto.setNetImg(false);
                        takePhoto.setBitmap(bitmap);
                        if (Bimp.tempSelectBitmap.size() == 4) {
                            Bimp.tempSelectBitmap.set(0, takePhoto);
                        } else {
                            Bimp.tempSelectBitmap.add(takePhoto);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_PICTURE:
                    if (pathList.size() == 0) {
                        break;
                    }
                    if (resultCode == RESULT_CANCELED) {
                        for (int j = 0; j < pathList.size(); j++) {
                            Bitmap bm = getDiskBitmap(pathList.get(j));
                            meizis.add(bm);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
        dialog.dismiss();
    }

    /**
     * Creates the uploadimg directory if needed and writes the bitmap as a JPEG at quality 100.
     * Exceptions, including a null bitmap, are only printed, so the joined path is returned even
     * when nothing was written.
     */
    public String saveFile(Bitmap bm, String fileName) {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory() + "/qipeibao/uploadimg/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path + fileName;
    }

    /**
     * The name is IMG_ followed by the year, month and day, an underscore, the hour, minute and
     * second, and .jpg, so two saves within the same second get the same name and the later one
     * overwrites the earlier file.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns false; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void back() {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp.tempSelectBitmap is static and outlives this screen; clearing it stops old pictures
        // and the old add slot from showing up when initView inserts a new slot next time.
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * Joins elements with commas and no trailing comma: ["a", "", "b"] gives "a,,b", [""] gives
     * "", and a null or empty list gives "". A null element is appended as the text null.
     */
    public static String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }


    /*
.获取商家信息
 */
    public void gInfo(String id) {
        // Requests the stored profile with service code 10013, an empty user field in the packet
        // and the id inside the data JSON.
        Log.e("获取商家id=========", id + "");
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10013", "", new JSONObject(data).toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取商家详情信息=========", json + "");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject status = jsonObject.optJSONObject("status");
                    String code = status.optString("code");
                    status.optString("message");
                    // Only code 000 fills the form; any other code shows a load-failure toast and
                    // leaves the fields untouched.
                    if (code.equals("000")) {
                        JSONObject jsons = jsonObject.optJSONObject("data").optJSONObject("info");
                        jsons.optString("id");
                        String zyyw = jsons.optString("zyyw");
                        String lxmobile = jsons.optString("lxmobile");
                        String companyname = jsons.optString("companyname");
                        String lxname = jsons.optString("lxname");
                        String gdtel = jsons.optString("gdtel");
                        String ywqq = jsons.optString("ywqq");
                        String ywwx = jsons.optString("ywwx");
                        String province = jsons.optString("province");
                        String city = jsons.optString("city");
                        String district = jsons.optString("district");
                        String address = jsons.optString("address");
                        // A missing or non-array images field throws JSONException, which skips
                        // the rest of the form filling but still reaches the grid enabling below.
                        JSONArray images = jsons.getJSONArray("images");
                        imgList = new ArrayList<ImageItem>();
                        for (int i = 0; i < images.length(); i++) {
                            ImageItem imageItem = new ImageItem();
                            JSONObject img = images.getJSONObject(i);
                            imageItem.setNetImg(true);
                            imageItem.setImagePath(img.optString("img"));
                            imageItem.setImageId(img.optString("id"));
                            // Server pictures follow the add-slot rule: [add slot] plus three
                            // images becomes [add slot, i1, i2, i3], a fourth image gives [i4, i1,
                            // i2, i3], and a fifth would replace i4 in slot 0.
                            if (Bimp.tempSelectBitmap.size() == 4)
                                Bimp.tempSelectBitmap.set(0, imageItem);
                            else
                                Bimp.tempSelectBitmap.add(imageItem);
                        }
                        // The text null or an empty value resets the list to one empty row;
                        // otherwise each comma-separated value becomes a row. String.split drops
                        // trailing empty strings, so "a,,b" gives three rows but "a,b," gives two.
                        if (lxmobile.equals(NULL)) {
                            mPhoneList.clear();
                            mPhoneList.add("");
                        } else {
                            if (TextUtils.isEmpty(lxmobile)) {
                                mPhoneList.clear();
                                mPhoneList.add("");
                            } else {
                                mPhoneList.clear();
                                String[] phoneArr = lxmobile.split(",");
                                for (int i = 0; i < phoneArr.length; i++) {
                                    mPhoneList.add(phoneArr[i]);
                                }
                            }
                        }
                        mPhoneAdapter.notifyDataSetChanged();

                        // Same reset-or-split rule for landline numbers.
                        if (gdtel.equals(NULL)) {
                            mGuhuaList.clear();
                            mGuhuaList.add("");
                        } else {
                            if (TextUtils.isEmpty(gdtel)) {
                                mGuhuaList.clear();
                                mGuhuaList.add("");
                            } else {
                                mGuhuaList.clear();
                                String[] guhuaArr = gdtel.split(",");
                                for (int i = 0; i < guhuaArr.length; i++) {
                                    mGuhuaList.add(guhuaArr[i]);
                                }
                            }
                        }
                        mGuhuaAdapter.notifyDataSetChanged();

                        // Same reset-or-split rule for QQ numbers.
                        if (ywqq.equals(NULL)) {
                            mQqList.clear();
                            mQqList.add("");
                        } else {
                            if (TextUtils.isEmpty(ywqq)) {
                                mQqList.clear();
                                mQqList.add("");
                            } else {
                                mQqList.clear();
                                String[] qqArr = ywqq.split(",");
                                for (int i = 0; i < qqArr.length; i++) {
                                    mQqList.add(qqArr[i]);
                                }
                            }
                        }
                        mQqAdapter.notifyDataSetChanged();

                        // Same reset-or-split rule for WeChat ids.
                        if (ywwx.equals(NULL)) {
                            mWeixinList.clear();
                            mWeixinList.add("");
                        } else {
                            if (TextUtils.isEmpty(ywwx)) {
                                mWeixinList.clear();
                                mWeixinList.add("");
                            } else {
                                mWeixinList.clear();
                                String[] weixinArr = ywwx.split(",");
                                for (int i = 0; i < weixinArr.length; i++) {
                                    mWeixinList.add(weixinArr[i]);
                                }
                            }
                        }
                        mWeixinAdapter.notifyDataSetChanged();
                        // These take the reply values as they are, including the text null, and
                        // getShu sends them back unchanged unless the city picker is used.
                        sheng = province;
                        shi = city;
                        qu = district;
                        if (companyname.equals(NULL))
                            companyname = "";
                        if (lxname.equals(NULL))
                            lxname = "";
                        if (address.equals(NULL))
                            address = "";
                        if (zyyw.equals(NULL))
                            zyyw = "";

                        // The label is blank if any region part is the text null; otherwise it
                        // shows all three parts, even when province equals city, unlike the
                        // picker's label.
                        if (province.equals(NULL) || city.equals(NULL) || district.equals(NULL)) {
                            mBusAddSelectCity.setText("");
                        } else {
                            mBusAddSelectCity.setText(province + " " + city + " " + district + "");
                        }
                        mEtName.setText(companyname + "");
                        mEtLianxi.setText(lxname + "");
                        mEtXiangmu.setText(zyyw + "");
                        // Puts the cursor at the end of the loaded business line text.
                        mEtXiangmu.setSelection(mEtXiangmu.getText().toString().length());
                        mEtXiangxi.setText(address + "");
                    } else {
                        ToastUtil.TextToast("加载失败");
                    }
                } catch (JSONException e) {
                    Log.e("获取商家信息错误信息", e + "");
                    e.printStackTrace();
                }
                // Runs whether or not parsing failed, so the grid is enabled and redrawn after any
                // reply that reaches onSuccess.
                recyclerview.setEnabled(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /*
删除图片
 */
    public void delImage(String id, final int position) {
        // Deletes a server picture by id (service code 10011) and changes the local grid only
        // after code 000, with the same slot rules as the local delete in initView.
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10011", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("删除图片接口=========", json + "");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject status = jsonObject.optJSONObject("status");
                    String code = status.optString("code");
                    String message = status.optString("message");

                    if (code.equals("000")) {
                        ToastUtil.TextToast("删除" + message);
                        // Four items means either a full grid or three pictures plus the add slot,
                        // so slot 0 is inspected to tell the two apart.
                        if (Bimp.tempSelectBitmap.size() == 4) {
                            Log.e("===position0===", Bimp.tempSelectBitmap.get(0).isNetImg() + "\n"
                                    + "getBitmap:" + Bimp.tempSelectBitmap.get(0).getBitmap() + "\n"
                                    + "getImagePath:" + Bimp.tempSelectBitmap.get(0).getImagePath() + "\n"
                                    + "getThumbnailPath:" + Bimp.tempSelectBitmap.get(0).getThumbnailPath() + "");
                            // Slot 0 counts as a picture if it is a server image, has a bitmap or
                            // has either path. Then the grid was full, so the item is removed and
                            // a fresh add slot is inserted at index 0: [D, A, B, C] minus B
                            // becomes [add slot, D, A, C].
                            if (Bimp.tempSelectBitmap.get(0).isNetImg() || Bimp.tempSelectBitmap.get(0).getBitmap() != null || !TextUtils.isEmpty(Bimp.tempSelectBitmap.get(0).getImagePath()) || !TextUtils.isEmpty(Bimp.tempSelectBitmap.get(0).getThumbnailPath())) {
                                Bimp.tempSelectBitmap.remove(position);
                                try {
                                    // Notification errors are caught and only logged, so the list
                                    // change above stands even if the adapter update fails.
                                    mAdapter.notifyItemRemoved(position);
                                    mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("删除图片错误", e + "");
                                }
                                ImageItem imageItem = new ImageItem();
                                imageItem.setNetImg(false);
                                imageItem.setBitmap(null);
                                imageItem.setThumbnailPath("");
                                imageItem.setImagePath("");
                                Bimp.tempSelectBitmap.add(0, imageItem);
                                mAdapter.notifyItemChanged(0);
                            } else {
                                // Slot 0 is the add slot here, and deleting it is ignored; any
                                // other position is simply removed.
                                if (position != 0) {
                                    Bimp.tempSelectBitmap.remove(position);
                                    try {
                                        mAdapter.notifyItemRemoved(position);
                                        mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size() - 1);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Log.e("删除图片错误",e+"");
                                    }
                                }
                            }
                        } else {
                            // With fewer than four items the chosen position is removed and no add
                            // slot has to be restored.
                            Bimp.tempSelectBitmap.remove(position);
                            try {
                                mAdapter.notifyItemRemoved(position);
                                mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size() - 1);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("删除图片错误",e+"");
                            }
                        }
                    } else {
                        ToastUtil.TextToast("删除失败");
                    }
                } catch (JSONException e) {
                    Log.e("删除图片错误信息", e + "");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run before the gInfo reply arrives and before any photo result, because it inserts the
     * add slot at index 0 and creates mAdapter, which those paths notify.
     */
    public void initView() {

        pathList = new ArrayList<>();


        meizis = new ArrayList<>();
        meizis.add(null);

        // The add slot is an item with no server flag, no bitmap and empty paths; onItemClick and
        // both delete paths recognise it by exactly these four checks.
        ImageItem imageItem = new ImageItem();
        imageItem.setNetImg(false);
        imageItem.setBitmap(null);
        imageItem.setThumbnailPath("");
        imageItem.setImagePath("");
        Bimp.tempSelectBitmap.add(0, imageItem);


        //网格适配器
        recyclerview = (RecyclerView) findViewById(R.id.grid_recycler);
        // Disabled until the gInfo reply has loaded the server pictures.
        recyclerview.setEnabled(false);
        // Four columns, so the full four-item list fits in one row.
        mLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        // On first creation mAdapter is null and the adapter is built over the shared Bimp list
        // itself, so changes to that list show after a notify call.
        if (mAdapter == null) {
            recyclerview.setAdapter(mAdapter = new GridAdapter(this, Bimp.tempSelectBitmap, recyclerview));
            mAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = recyclerview.getChildAdapterPosition(view);
                    // A tap opens the photo dialog only when it lands on the add slot at index 0;
                    // taps on filled pictures do nothing here.
                    if (!Bimp.tempSelectBitmap.get(position).isNetImg() && Bimp.tempSelectBitmap.get(position).getBitmap() == null && TextUtils.isEmpty(Bimp.tempSelectBitmap.get(position).getImagePath())
                            && TextUtils.isEmpty(Bimp.tempSelectBitmap.get(position).getThumbnailPath())) {
                        if (position == 0) {
                            //向相机或相册跳转
                            dialog.show();

                        }
                    }
                }

                @Override
                public void onItemLongClick(View view) {

                }

                @Override
                public void del(int position) {
                    // Server pictures are deleted through delImage, which edits the grid only
                    // after the server confirms; local pictures are removed at once with the same
                    // slot rules.
                    if (Bimp.tempSelectBitmap.get(position).isNetImg())
                        delImage(Bimp.tempSelectBitmap.get(position).getImageId() + "", position);
                    else {
                        // Four items means either a full grid or three pictures plus the add slot,
                        // so slot 0 decides whether an add slot must be restored after the
                        // removal.
                        if (Bimp.tempSelectBitmap.size() == 4) {
                            Log.e("===position0===", Bimp.tempSelectBitmap.get(0).isNetImg() + "\n"
                                    + "getBitmap:" + Bimp.tempSelectBitmap.get(0).getBitmap() + "\n"
                                    + "getImagePath:" + Bimp.tempSelectBitmap.get(0).getImagePath() + "\n"
                                    + "getThumbnailPath:" + Bimp.tempSelectBitmap.get(0).getThumbnailPath() + "");
                            // Slot 0 holds a picture, so the grid was full: remove the item, then
                            // put a new add slot at index 0.
                            if (Bimp.tempSelectBitmap.get(0).isNetImg() || Bimp.tempSelectBitmap.get(0).getBitmap() != null || !TextUtils.isEmpty(Bimp.tempSelectBitmap.get(0).getImagePath()) || !TextUtils.isEmpty(Bimp.tempSelectBitmap.get(0).getThumbnailPath())) {
                                Bimp.tempSelectBitmap.remove(position);
                                try {
                                    mAdapter.notifyItemRemoved(position);
                                    mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("删除图片错误", e + "");
                                }
                                ImageItem imageItem = new ImageItem();
                                imageItem.setNetImg(false);
                                imageItem.setBitmap(null);
                                imageItem.setThumbnailPath("");
                                imageItem.setImagePath("");
                                Bimp.tempSelectBitmap.add(0, imageItem);
                                mAdapter.notifyItemChanged(0);
                            } else {
                                // Slot 0 is the add slot, so deleting it is ignored and any other
                                // position is removed.
                                if (position != 0) {
                                    Bimp.tempSelectBitmap.remove(position);
                                    try {
                                        mAdapter.notifyItemRemoved(position);
                                        mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("删除图片错误", e + "");
                                    }
                                }
                            }
                        } else {
                            // Fewer than four items: remove the chosen position with no add slot
                            // to restore.
                            Bimp.tempSelectBitmap.remove(position);
                            try {
                                mAdapter.notifyItemRemoved(position);
                                mAdapter.notifyItemRangeChanged(position, Bimp.tempSelectBitmap.size() - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("删除图片错误", e + "");

                            }
                        }
                    }
                }

            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns null when the file does not exist or cannot be decoded; exceptions are swallowed.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    protected void getImageFromAlbum() {
        // Opens a picker limited to image types from external storage; the result comes back under
        // PHOTO_REQUEST_GALLERY.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                null);
        i.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(i, PHOTO_REQUEST_GALLERY);
    }
}
