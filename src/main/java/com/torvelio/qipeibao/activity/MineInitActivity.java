/*
 * Lets a user view and edit their profile, then submit it. onCreate binds the views, shows the
 * stored phone number and any avatar path passed in the intent, and sizes the title bar from the
 * stored VERSION value. gInfo then fetches the current profile and fills the form, while initdata
 * sets up four editable row lists whose Lists start with one blank entry. Submitting through
 * mi_btn, or through onResume when AppContext.pannum is 1, runs inData: it joins each list with
 * commas, requires a company name, and posts the fields plus an optional avatar file. The avatar
 * comes from the camera or the gallery and goes through a crop activity that writes to tempFile.
 * onActivityResult decodes that file, shows it, and saves a copy whose path is stored in userimg
 * for upload.
 */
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
    private EdittextRecycleViewAdapter mPhoneAdapter;
    private EdittextRecycleViewAdapter mQqAdapter;
    private EdittextRecycleViewAdapter mGuhuaAdapter;
    private EdittextRecycleViewAdapter mWeixinAdapter;
    private static RecyclerView mPhoneRecyclerview;
    private static RecyclerView mQqRecyclerview;
    private static RecyclerView mGuhuaRecyclerview;
    private static RecyclerView mWeixinRecyclerview;
    private List<String> mPhoneList;
    private List<String> mQqList;
    private List<String> mGuhuaList;
    private List<String> mWeixinList;
    private LinearLayout shoulayout;
    private LinearLayout mLayout;
    /**
     * Holds the literal text "null", which gInfo compares response values against so that they are
     * treated as empty.
     */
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
    /**
     * sheng, shi and qu are filled either by the city picker or by gInfo, and inData sends them as
     * province, city and district.
     */
    private String sheng, shi, qu,user_img;
    @Bind(R.id.mine_iv)
    CircleImageView mineIv;
    @Bind(R.id.notes_text)
    TextView notesText;
    /**
     * inData overwrites mobile, guhua, qq and weixin as loop scratch values. userimg is set only
     * after a successful crop, and a non-null value makes inData send a multipart upload.
     */
    private String comments,companyname,contactnum,mobile,lxmobile,guhua,gdtel,grade,hits,id,qq,ywqq,weixin,ywwx,
    address,userimg,zyyw;
    @Bind(R.id.mine_phone)
    TextView minePhone;
    private Dialog dialog;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Initial camera output file, with a timestamped name under external storage. startPhotoZoom
     * replaces it with a fresh file for the crop output, and the PHOTO_REQUEST_CUT branch reads
     * that file back.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private Uri mUri = null;
    private Button mTvPaizhao, mTvXuan, mTvmQuxiao;
    /**
     * Set to the crop result intent in onActivityResult and passed to inData on submit.
     */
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
        // PreferencesUtil.get returns an Object, and the "" default is returned when no phone has
        // been stored.
        String user_phone= (String) PreferencesUtil.get(this,"User_Phone","");
        minePhone.setText(user_phone);
        shoulayout=(LinearLayout) findViewById(R.id.mine_layout);
        mLayout=(LinearLayout) findViewById(R.id.add_layout_liner);
        mLayout.setVisibility(View.GONE);
        // Expects the launching intent to carry extras. If the "userimag" value is absent or is
        // the text "null", no image is loaded here.
        String userImagUrl=getIntent().getExtras().getString("userimag");
        user_img=userImagUrl;
        if(userImagUrl!=null&&!userImagUrl.equals("null")){
            // The stored value is a path, so it is appended to the server host to form the image
            // URL.
            Picasso.with(this).load("http://app.example"+userImagUrl).into(mineIv);
        }
        // VERSION defaults to "5", so with nothing stored the 40dp branch is taken.
        // Integer.valueOf throws if the stored text is not numeric.
        String  version= (String) PreferencesUtil.get(this,"VERSION","5");
        int versioncode=Integer.valueOf(version);
        // For example, a stored "5" or higher gives a 40dp bar. A stored "4" gives 63dp with
        // fitsSystemWindows, so the system pads the bar below the status bar.
        if(versioncode>=5){
            //设置沉浸式状态栏
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this,40)));
        }else{
            //设置沉浸式状态栏
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
       mPhoneRecyclerview= (RecyclerView) findViewById(R.id.recyclerview);
        mQqRecyclerview= (RecyclerView) findViewById(R.id.recyclerview2);
        mGuhuaRecyclerview= (RecyclerView) findViewById(R.id.recyclerview3);
        mWeixinRecyclerview= (RecyclerView) findViewById(R.id.recyclerview4);
        // uid is "" when nothing is stored, and it is passed to gInfo unchanged.
        String  uid= (String) PreferencesUtil.get(this,"User_Id","");
        // gInfo only starts the request. Its reply refills the lists and adapters that initdata
        // creates on the next line, so the reply has to be handled after onCreate returns.
        gInfo(uid);
        initdata();
    }
    /**
     * Builds the four row lists in the same way: each list starts with one blank string so one
     * empty row shows, gets an adapter with its own row layout, and uses the same add/remove icon
     * rule. gInfo later clears and refills these same List objects and then notifies the adapters.
     */
    public void initdata(){
        mPhoneList = new ArrayList<>();
        mPhoneList.add("");
        mPhoneAdapter = new EdittextRecycleViewAdapter(this, mPhoneList, mPhoneRecyclerview,
                R.layout.common_add_phone);
        mPhoneRecyclerview.setAdapter(mPhoneAdapter);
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
                // The icon on row 0 appends a blank row, and the icon on any other row removes
                // that row. For example, with ["a","b"], tapping row 0 gives ["a","b",""], while
                // tapping row 1 gives ["a"]. Row 0 can never be removed this way, and the scroll
                // goes to position 0, the top.
                if(position==0){
                    mPhoneList.add("");
                    mPhoneAdapter.notifyDataSetChanged();
                    mPhoneRecyclerview.scrollToPosition(position);
                }else{
                    mPhoneList.remove(position);
                    mPhoneAdapter.notifyDataSetChanged();
                }
            }

        });
        mQqList = new ArrayList<>();
        mQqList.add("");
        mQqAdapter = new EdittextRecycleViewAdapter(this, mQqList, mQqRecyclerview,
                R.layout.common_add_qq);
        mQqRecyclerview.setAdapter(mQqAdapter);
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
                // Same add/remove rule as the phone list: row 0 appends a blank row, and any other
                // row removes itself.
                if(position==0){
                    mQqList.add("");
                    mQqAdapter.notifyDataSetChanged();
                    mQqRecyclerview.scrollToPosition(position);
                }else{
                    mQqList.remove(position);
                    mQqAdapter.notifyDataSetChanged();
                }
            }
        });
        mGuhuaList = new ArrayList<>();
        mGuhuaList.add("");
        mGuhuaAdapter = new EdittextRecycleViewAdapter(this, mGuhuaList, mGuhuaRecyclerview,
                R.layout.common_add_guhua);
        mGuhuaRecyclerview.setAdapter(mGuhuaAdapter);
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
                // Same add/remove rule for the landline rows.
                if(position==0){
                    mGuhuaList.add("");
                    mGuhuaAdapter.notifyDataSetChanged();
                    mGuhuaRecyclerview.scrollToPosition(position);
                }else{
                    mGuhuaList.remove(position);
                    mGuhuaAdapter.notifyDataSetChanged();
                }
            }
        });
        mWeixinList = new ArrayList<>();
        mWeixinList.add("");
        mWeixinAdapter = new EdittextRecycleViewAdapter(this, mWeixinList, mWeixinRecyclerview,
                R.layout.common_add_weixin);
        mWeixinRecyclerview.setAdapter(mWeixinAdapter);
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
                // Same add/remove rule for the WeChat rows.
                if(position==0){
                    mWeixinList.add("");
                    mWeixinAdapter.notifyDataSetChanged();
                    mWeixinRecyclerview.scrollToPosition(position);
                }else{
                    mWeixinList.remove(position);
                    mWeixinAdapter.notifyDataSetChanged();
                }
            }

        });
    }



    /**
     * Single handler for all four bound click ids, chosen by the view id.
     */
    @OnClick({R.id.add_select_city, R.id.index_title_left,R.id.mi_btn,R.id.mine_re_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_select_city:
                // CityUtils shows the region picker and reports the chosen names through the
                // callback.
                CityUtils.getInstance().getAllCity(this, new CityNameInterface() {
                    @Override
                    public void getCityName(String proviceName, String cityName, String dictrictName) {
                        // When province and city share a name, the label shows only two parts. For
                        // example, "P","P","D" displays as "P D", while "P","C","D" displays as "P
                        // C D". The three fields still store all three names.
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
                // myinit is still null here unless a crop has finished earlier.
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
    /**
     * Reads the current rows from each adapter's datas, joins them with commas, and posts the
     * profile if a company name is present. Blank rows are kept, so ["a","","b"] becomes "a,,b".
     */
    private void inData(Intent picdata){
        //电话
        List<String> phoneList = new ArrayList<>();
        for(int i=0;i<mPhoneAdapter.datas.size();i++){
            mobile = mPhoneAdapter.datas.get(i);
            phoneList.add(mobile);
        }
        String phones =listToString(phoneList);
        //固话 业务专线
        List<String> guhuaList = new ArrayList<>();
        for(int i=0;i<mGuhuaAdapter.datas.size();i++){
            guhua = mGuhuaAdapter.datas.get(i);
            guhuaList.add(guhua);
        }
        String guhuas =listToString(guhuaList);
        //QQ
        List<String> qqList = new ArrayList<>();
        for(int i=0;i<mQqAdapter.datas.size();i++){
            qq = mQqAdapter.datas.get(i);
            qqList.add(qq);
        }
        String qqs =listToString(qqList);
        //微信
        List<String> weixinList = new ArrayList<>();
        for(int i=0;i<mWeixinAdapter.datas.size();i++){
            weixin = mWeixinAdapter.datas.get(i);
            weixinList.add(weixin);
        }
        String weixins =listToString(weixinList);
        // If the company name is empty according to StringUtil.isEmpty, only a toast is shown and
        // no request is sent.
        if (StringUtil.isEmpty(addCompanyname.getText().toString())) {
            ToastUtil.TextToast("公司名称不能为空");
        } else {
            RequestParams params = new RequestParams("https://app.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                // Text fields are trimmed before sending. JSONObject.put with a null value removes
                // the key, so a region field that was never set is left out of the JSON.
                data.put("companyname", addCompanyname.getText().toString().trim());
                data.put("lxname",addLxname.getText().toString().trim());
                data.put("lxmobile",phones);
                data.put("ywqq",qqs);
                data.put("ywwx",weixins);
                data.put("gdtel",guhuas);
                data.put("province",sheng);
                data.put("city",shi);
                data.put("district",qu);
                data.put("address",addAddress.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // userimg is the saved crop path. Attaching it as a file switches the request to
            // multipart.
            if(userimg!=null){
                params.setMultipart(true);
                params.addBodyParameter("userimg", new File(userimg));
            }
            // The JSON text is wrapped by PacketUtil together with the "10009" code and an empty
            // third argument, and sent as the single requestData field.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(MineInitActivity.this, "10009", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(this) {
                @Override
                public void onSuccess(String json) {
                    Log.e("修改个人信息========", json);
                    try {
                        // Only status.code decides the outcome. "000" shows the server message
                        // prefixed with a toast and closes the activity; any other code shows a
                        // failure toast and keeps the form open.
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
    /**
     * Shows a full-width, wrap-height chooser dialog with camera, gallery and cancel buttons. Each
     * button dismisses the dialog before acting.
     */
    private void showDialog() {
        View v = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the display height, and with full width and wrapped height this places the
        // panel toward the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the dialog's window.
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
                // The camera writes the full-size photo into the current tempFile, which the
                // PHOTO_REQUEST_TAKEPHOTO result then hands to the crop step.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intentFromCapture, PHOTO_REQUEST_TAKEPHOTO);
            }
        });
        mTvXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getImageFromAlbum calls dismiss again, which has no effect on a dialog that is
                // already dismissed.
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
    /**
     * Produces a name of the form IMG_ followed by year-month-day, an underscore,
     * hour-minute-second and ".jpg". Two calls within the same second return the same name.
     */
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
    /**
     * Only RESULT_OK results are handled. Cancelled results do nothing, and super is not called
     * for them either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // Crops the captured photo to a 360 by 360 square.
                    startPhotoZoom(Uri.fromFile(tempFile), 360);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data.getData() != null)
                        mUri = data.getData();
                        startPhotoZoom(mUri, 360);
                    break;

                // By this point startPhotoZoom has pointed tempFile at the crop output, so this
                // reads the cropped image. saveFile writes a second JPEG copy, and userimg takes
                // its path for upload.
                case PHOTO_REQUEST_CUT:
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(tempFile.getPath());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        mineIv.setImageBitmap(bitmap);
                        userimg=saveFile(bitmap,getPhotoFileName());
                        // Keeps the crop result intent for the later submit through mi_btn.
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

    /**
     * Launches a square crop of uri. aspectX and aspectY of 1 and outputX and outputY of size
     * give, for example, 360x360 for size 360. With return-data false, the image goes to the
     * output file rather than into the result intent.
     */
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

        // The caller's uri was computed before this reassignment. In the camera flow, the crop
        // therefore reads the old file and writes to this new one.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * Writes bp as a JPEG at quality 100 to a "revoeye" folder under external storage and returns
     * the resulting path. mkdir creates only that last folder level. Errors are printed, and the
     * path is still returned even if the write failed.
     */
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
        // A null or empty list gives "". For example, ["a","b","c"] gives "a,b,c". A null element
        // appears as the text "null".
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
    /**
     * Fetches the profile for id and fills the form from the reply's data.info object. An empty
     * HashMap is sent as its text form "{}", wrapped by PacketUtil with the "10008" code.
     */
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
                        // A head value of "null" leaves the avatar unchanged. A path containing
                        // "data/attachment" is treated as relative and prefixed with the host; any
                        // other value is loaded as a full URL. In both cases the gray default
                        // avatar is shown while loading or on error.
                        if(!userimag.equals("null")){
                            if(userimag.contains("data/attachment")){
                                Picasso.with(MineInitActivity.this).load("http://app.example"+userimag).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(mineIv);
                            }else{
                                Picasso.with(MineInitActivity.this).load(userimag).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(mineIv);
                            }


                        }
                        // Each of the four contact strings fills its list the same way. The text
                        // "null" or an empty string gives one blank row, and otherwise the string
                        // is split on commas, so "a,b" gives rows "a" and "b". The lists are
                        // cleared first, so the initial blank row from initdata does not remain.
                        if (phones.equals(NULL)) {
                            mPhoneList.clear();
                            mPhoneList.add("");
                        }else {
                            if(TextUtils.isEmpty(phones)){
                                mPhoneList.clear();
                                mPhoneList.add("");
                            }else {
                                mPhoneList.clear();
                                String[] p=phones.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mPhoneList.add(p[i]);
                                }
                            }
                        }
                        mPhoneAdapter.notifyDataSetChanged();
                        if (gdphone.equals(NULL)) {
                            mGuhuaList.clear();
                            mGuhuaList.add("");
                        }else {
                            if(TextUtils.isEmpty(gdphone)){
                                mGuhuaList.clear();
                                mGuhuaList.add("");
                            }else {
                                mGuhuaList.clear();
                                String[] p=gdphone.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mGuhuaList.add(p[i]);
                                }
                            }
                        }
                        mGuhuaAdapter.notifyDataSetChanged();
                        if (qq.equals(NULL)) {
                            mQqList.clear();
                            mQqList.add("");
                        }else {
                            if(TextUtils.isEmpty(qq)){
                                mQqList.clear();
                                mQqList.add("");
                            }else {
                                mQqList.clear();
                                String[] p=qq.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mQqList.add(p[i]);
                                }
                            }
                        }
                        mQqAdapter.notifyDataSetChanged();
                        if (weixin.equals(NULL)) {
                            mWeixinList.clear();
                            mWeixinList.add("");
                        }else {
                            if(TextUtils.isEmpty(weixin)){
                                mWeixinList.clear();
                                mWeixinList.add("");
                            }else {
                                mWeixinList.clear();
                                String[] p=weixin.split(",");
                                for(int i = 0;i < p.length;i++){
                                    mWeixinList.add(p[i]);
                                }
                            }
                        }
                        mWeixinAdapter.notifyDataSetChanged();
                        // The region values are stored before the "null" check below, so these
                        // fields keep the raw response text.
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
                        // If any of the three parts is the text "null", the label is cleared.
                        // Otherwise all three are joined with spaces, without the
                        // province-equals-city shortening used by the picker.
                        if (provice.equals(NULL)||citys.equals(NULL)||dictrict.equals(NULL)){
                            mAddSelectCity.setText("");
                        }else {
                            mAddSelectCity.setText(provice+" "+citys +" "+dictrict);
                        }
                        addCompanyname.setText(companyname+"");
                        // Moves the cursor to the end of the filled company name.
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
