package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.EdittextRecycleViewAdapter;
import com.torvelio.qipeibao.application.AppContext;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.grobal.CityNameInterface;
import com.torvelio.qipeibao.utils.CityUtils;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineInitActivity extends BaseActivity {
    private EdittextRecycleViewAdapter mAdapter1;
    private EdittextRecycleViewAdapter mAdapter2;
    private EdittextRecycleViewAdapter mAdapter3;
    private EdittextRecycleViewAdapter mAdapter4;
    private static RecyclerView mRecyclerview;
    private static RecyclerView mRecyclerview2;
    private static RecyclerView mRecyclerview3;
    private static RecyclerView mRecyclerview4;
    private List<String> mList1;
    private List<String> mList2;
    private List<String> mList3;
    private List<String> mList4;
    private LinearLayout shoulayout;
    private LinearLayout mLayout;
    private String NULL = "null";
    OptionsPickerView pvOptions;
    @Bind(R.id.add_select_city)
    TextView mAddSelectCity;
    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.add_address_liner)
    LinearLayout add_address_liner;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @Bind(R.id.add_companyname)
    EditText addCompanyname;
    @Bind(R.id.add_lxname)
    EditText addLxname;
    @Bind(R.id.add_address)
    EditText addAddress;
    @Bind(R.id.mi_btn)
    Button miBtn;
    private String sheng, shi, qu,user_img;
    @Bind(R.id.mine_iv)
    CircleImageView mineIv;
    @Bind(R.id.notes_text)
    TextView notesText;
    private String comments,companyname,contactnum,mobile,lxmobile,guhua,gdtel,grade,hits,id,qq,ywqq,weixin,ywwx,
    address,userimg,zyyw;
    @Bind(R.id.mine_phone)
    TextView minePhone;
    private Dialog dialog;
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private Uri mUri = null;
    private Button mTvPaizhao, mTvXuan, mTvmQuxiao;
    private  Intent myinit;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(System.currentTimeMillis());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine);
        ButterKnife.bind(this);
        String user_phone= (String) PreferencesUtil.get(this,"User_Phone","");
        minePhone.setText(user_phone);
        shoulayout=(LinearLayout) findViewById(R.id.mine_layout);
        mLayout=(LinearLayout) findViewById(R.id.add_layout_liner);
        mLayout.setVisibility(View.GONE);
        String userImagUrl=getIntent().getExtras().getString("userimag");
        user_img=userImagUrl;
        if(userImagUrl!=null&&!userImagUrl.equals("null")){
            Picasso.with(this).load("http://app.example"+userImagUrl).into(mineIv);
        }
        String  version= (String) PreferencesUtil.get(this,"VERSION","5");
        int versioncode=Integer.valueOf(version);
        if(versioncode>=5){
            //设置沉浸式状态栏
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this,40)));
        }else{
            //设置沉浸式状态栏
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
       mRecyclerview= (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview2= (RecyclerView) findViewById(R.id.recyclerview2);
        mRecyclerview3= (RecyclerView) findViewById(R.id.recyclerview3);
        mRecyclerview4= (RecyclerView) findViewById(R.id.recyclerview4);
        String  uid= (String) PreferencesUtil.get(this,"User_Id","");
        gInfo(uid);
        initdata();
    }
    public void initdata(){
        mList1 = new ArrayList<>();
        mList1.add("");
        mAdapter1 = new EdittextRecycleViewAdapter(this, mList1, mRecyclerview,
                R.layout.common_add_phone);
        mRecyclerview.setAdapter(mAdapter1);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter1.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                if(position==0){
                    mList1.add("");
                    mAdapter1.notifyDataSetChanged();
                    mRecyclerview.scrollToPosition(position);
                }else{
                    mList1.remove(position);
                    mAdapter1.notifyDataSetChanged();
                }
            }

        });
        mList2 = new ArrayList<>();
        mList2.add("");
        mAdapter2 = new EdittextRecycleViewAdapter(this, mList2, mRecyclerview2,
                R.layout.common_add_qq);
        mRecyclerview2.setAdapter(mAdapter2);
        mRecyclerview2.setLayoutManager(new LinearLayoutManager(this));
        mAdapter2.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                if(position==0){
                    mList2.add("");
                    mAdapter2.notifyDataSetChanged();
                    mRecyclerview2.scrollToPosition(position);
                }else{
                    mList2.remove(position);
                    mAdapter2.notifyDataSetChanged();
                }
            }
        });
        mList3 = new ArrayList<>();
        mList3.add("");
        mAdapter3 = new EdittextRecycleViewAdapter(this, mList3, mRecyclerview3,
                R.layout.common_add_guhua);
        mRecyclerview3.setAdapter(mAdapter3);
        mRecyclerview3.setLayoutManager(new LinearLayoutManager(this));
        mAdapter3.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                if(position==0){
                    mList3.add("");
                    mAdapter3.notifyDataSetChanged();
                    mRecyclerview3.scrollToPosition(position);
                }else{
                    mList3.remove(position);
                    mAdapter3.notifyDataSetChanged();
                }
            }
        });
        mList4 = new ArrayList<>();
        mList4.add("");
        mAdapter4 = new EdittextRecycleViewAdapter(this, mList4, mRecyclerview4,
                R.layout.common_add_weixin);
        mRecyclerview4.setAdapter(mAdapter4);
        mRecyclerview4.setLayoutManager(new LinearLayoutManager(this));
        mAdapter4.setOnItemClickListener(new EdittextRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void iconClick(int position) {
                if(position==0){
                    mList4.add("");
                    mAdapter4.notifyDataSetChanged();
                    mRecyclerview4.scrollToPosition(position);
                }else{
                    mList4.remove(position);
                    mAdapter4.notifyDataSetChanged();
                }
            }

        });
    }



    @OnClick({R.id.add_select_city, R.id.index_title_left,R.id.mi_btn,R.id.mine_re_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_select_city:
                CityUtils.getInstance().getAllCity(this, new CityNameInterface() {
                    @Override
                    public void getCityName(String proviceName, String cityName, String dictrictName) {
                        if (proviceName.equals(cityName)){
                            mAddSelectCity.setText(proviceName +" "+dictrictName);
                        }else {
                            mAddSelectCity.setText(proviceName+" "+cityName +" "+dictrictName);
                        }
                        sheng=proviceName;
                        shi=cityName;
                        qu=dictrictName;
                    }
                });
                break;
            case R.id.mi_btn:
                inData(myinit);
                break;
            case R.id.index_title_left:
                finish();
                break;
            case R.id.mine_re_iv:
                showDialog();
                break;
        }
    }
    private void inData(Intent picdata){
        //电话
        List<String> idmdta = new ArrayList<>();
        for(int i=0;i<mAdapter1.datas.size();i++){
            mobile = mAdapter1.datas.get(i);
            idmdta.add(mobile);
        }
        String data =listToString(idmdta);
        //固话 业务专线
        List<String> idmdta1 = new ArrayList<>();
        for(int i=0;i<mAdapter3.datas.size();i++){
            guhua = mAdapter3.datas.get(i);
            idmdta1.add(guhua);
        }
        String data1 =listToString(idmdta1);
        //QQ
        List<String> idmdta2 = new ArrayList<>();
        for(int i=0;i<mAdapter2.datas.size();i++){
            qq = mAdapter2.datas.get(i);
            idmdta2.add(qq);
        }
        String data2 =listToString(idmdta2);
        //微信
        List<String> idmdta3 = new ArrayList<>();
        for(int i=0;i<mAdapter4.datas.size();i++){
            weixin = mAdapter4.datas.get(i);
            idmdta3.add(weixin);
        }
        String data3 =listToString(idmdta3);
        if (StringUtil.isEmpty(addCompanyname.getText().toString())) {
            ToastUtil.TextToast("公司名称不能为空");
        } else {
            RequestParams params = new RequestParams("https://app.example/app.php?m=App&c=api&a=processing");
            JSONObject data4 = new JSONObject();
            try {
                data4.put("companyname", addCompanyname.getText().toString().trim());
                data4.put("lxname",addLxname.getText().toString().trim());
                data4.put("lxmobile",data);
                data4.put("ywqq",data2);
                data4.put("ywwx",data3);
                data4.put("gdtel",data1);
                data4.put("province",sheng);
                data4.put("city",shi);
                data4.put("district",qu);
                data4.put("address",addAddress.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(userimg!=null){
                params.setMultipart(true);
                params.addBodyParameter("userimg", new File(userimg));
            }
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(MineInitActivity.this, "10009", "", data4.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    Log.e("修改个人信息========", json);
                    try {
                        JSONObject jsons = new JSONObject(json).optJSONObject("status");
                        String code = jsons.optString("code");
                        String message = jsons.optString("message");
                        if (code.equals("000")) {
                           ToastUtil.TextToast("修改"+message);
                            MineInitActivity.this.finish();
                        } else {
                            ToastUtil.TextToast("修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
    private void showDialog() {
        View v = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mTvPaizhao = (Button) v.findViewById(R.id.mTvPaizhao);
        mTvXuan = (Button) v.findViewById(R.id.mTvXuan);
        mTvmQuxiao = (Button) v.findViewById(R.id.mTvmQuxiao);
        mTvPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intentFromCapture, PHOTO_REQUEST_TAKEPHOTO);
            }
        });
        mTvXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getImageFromAlbum();

            }
        });
        mTvmQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    protected void getImageFromAlbum() {
        dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom(Uri.fromFile(tempFile), 360);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data.getData() != null)
                        mUri = data.getData();
                        startPhotoZoom(mUri, 360);
                    break;

                case PHOTO_REQUEST_CUT:
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(tempFile.getPath());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        mineIv.setImageBitmap(bitmap);
                        userimg=saveFile(bitmap,getPhotoFileName());
                        myinit=data;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    public String saveFile(Bitmap bp, String fileName) {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory() + "/revoeye/";
            File fil = new File(path);
            if (!fil.exists()) {
                fil.mkdir();
            }
            File myCaptureFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path + fileName;
    }
    private void setPicToView(Intent picdata, String savePath) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 标记为1时提交资料并重置标记
        if (AppContext.pannum==1) {
            inData(myinit);
            AppContext.pannum = 0;
        }
    }
    //List以逗号拼接成字符串
    public static  String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        if(list != null && list.size() >0)
        {
            for(int i = 0; i <list.size(); i++)
            {
                if(i <list.size()-1)
                {
                    sb.append(list.get(i) +",");
                }
                else
                {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }
    public void  gInfo(String id ) {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        HashMap<String, String> data = new HashMap<>();
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(MineInitActivity.this, "10008", id, data.toString()));
        x.http().post(params,new DefaultCommonCallBack(MineInitActivity.this) {
            @Override
            public void onSuccess(String str) {
                try {
                    Log.e("获取个人信息=========", str + "");
                    JSONObject json = new JSONObject(str);
                    JSONObject status = json.optJSONObject("status");
                    String code = status.optString("code");
                    String message = status.optString("message");
                    if (code.equals("000")) {
                        JSONObject object = json.optJSONObject("data");
                        JSONObject items=object.optJSONObject("info");
                        String userid=items.optString("id");
                        String userimag=items.optString("head");
                        String phones=items.optString("lxmobile");
                        String mobile=items.optString("mobile");
                        String companyname=items.optString("companyname");
                        String lxname=items.optString("lxname");
                        String gdphone=items.optString("gdtel");
                        String qq=items.optString("ywqq");
                        String weixin=items.optString("ywwx");
                        String provice=items.optString("province");
                        String citys=items.optString("city");
                        String dictrict=items.optString("district");
                        String address=items.optString("address");
                        if(!userimag.equals("null")){
                            if(userimag.contains("data/attachment")){
                                Picasso.with(MineInitActivity.this).load("http://app.example"+userimag).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(mineIv);
                            }else{
                                Picasso.with(MineInitActivity.this).load(userimag).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(mineIv);
                            }


                        }
                        if (phones.equals(NULL)) {
                            mList1.clear();
                            mList1.add("");
                        }else {
                            if(TextUtils.isEmpty(phones)){
                                mList1.clear();
                                mList1.add("");
                            }else {
                                mList1.clear();
                                String[] p=phones.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mList1.add(p[i]);
                                }
                            }
                        }
                        mAdapter1.notifyDataSetChanged();
                        if (gdphone.equals(NULL)) {
                            mList3.clear();
                            mList3.add("");
                        }else {
                            if(TextUtils.isEmpty(gdphone)){
                                mList3.clear();
                                mList3.add("");
                            }else {
                                mList3.clear();
                                String[] p=gdphone.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mList3.add(p[i]);
                                }
                            }
                        }
                        mAdapter3.notifyDataSetChanged();
                        if (qq.equals(NULL)) {
                            mList2.clear();
                            mList2.add("");
                        }else {
                            if(TextUtils.isEmpty(qq)){
                                mList2.clear();
                                mList2.add("");
                            }else {
                                mList2.clear();
                                String[] p=qq.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mList2.add(p[i]);
                                }
                            }
                        }
                        mAdapter2.notifyDataSetChanged();
                        if (weixin.equals(NULL)) {
                            mList4.clear();
                            mList4.add("");
                        }else {
                            if(TextUtils.isEmpty(weixin)){
                                mList4.clear();
                                mList4.add("");
                            }else {
                                mList4.clear();
                                String[] p=weixin.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mList4.add(p[i]);
                                }
                            }
                        }
                        mAdapter4.notifyDataSetChanged();
                        sheng=provice;
                        shi=citys;
                        qu=dictrict;
                        if (companyname.equals(NULL)) {
                            companyname="";
                        }
                        if (lxname.equals(NULL)) {
                            lxname="";
                        }
                        if (address.equals(NULL)) {
                            address="";
                        }
                        if (provice.equals(NULL)||citys.equals(NULL)||dictrict.equals(NULL)){
                            mAddSelectCity.setText("");
                        }else {
                            mAddSelectCity.setText(provice+" "+citys +" "+dictrict);
                        }
                        addCompanyname.setText(companyname+"");
                        addCompanyname.setSelection(addCompanyname.getText().toString().length());
                        addLxname.setText(lxname+"");
                        addAddress.setText(address+"");
                    } else {
                        ToastUtil.TextToast("加载失败");
                    }
                } catch (JSONException e) {
                    Log.e("获取个人信息错误信息", e + "");
                    e.printStackTrace();
                }
            }
        });
    }


}
