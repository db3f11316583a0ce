/*
 * Shows one shop's detail page: a header with a photo banner, company info, contact lists, like
 * and favourite toggles and a comment button, above a paged list of visitor comments. onCreate
 * reads the shop id from the intent, binds views, builds the header and the adapter, then posts
 * the first page request with this activity as the HTTP callback. The overridden disposeResultData
 * fills the header through setvalue and setValue1 and appends comments to mlistdata, which is the
 * list the adapter shows. The is_sx flag and mPage carry state between requests. isLogin gates the
 * like, favourite and comment actions, and each of those posts its own request.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonDetailAdapter;
import com.torvelio.qipeibao.adapter.DetailCommonBaseadapter;
import com.torvelio.qipeibao.application.AppContext;
import com.torvelio.qipeibao.bean.PinglunBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StatusBarUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.torvelio.qipeibao.widget.MyListView;
import com.torvelio.qipeibao.widget.ScrollViewExtend;
import com.torvelio.qipeibao.widget.TwoRollHeaderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexDetailItemActivity extends BaseActivityRefreshLoad {

    /**
     * Shop id from the starting intent. It is sent with page loads, likes and comments, and it is
     * passed to the contact-list adapters.
     */
    String id;
    /**
     * Shop id as returned in the response's info object. Favourite requests send this value rather
     * than id.
     */
    String did;
    @Bind(R.id.autoListView)
    AutoListView autoListView;
    @Bind(R.id.indexLV_layout)
    ImageView mIndexLVLayout;
    @Bind(R.id.index_detail_back)
    ImageButton mIndexDetailBack;
    private View vHead;
    List<String> imgUrlList;
    private LinearLayout mLlLun;
    private TextView mTvZanshu;
    private TextView itemPhone;
    private TextView newheadTitle;
    private TextView itemMessage;
    private TextView itemBrowse;
    private MyListView lvPhone;
    private MyListView lvGuHua;
    private MyListView lvQQ;
    private MyListView lvWeixin;
    private TextView detailPhone;
    private TextView detailQq;
    private TextView detailWeixin;
    private ImageView member_vip;
    private CheckBox indexDianzan;
    private ImageView pingluns;
    private Dialog dialog;
    ScrollViewExtend scrollView;
    private TextView pinglunNum;
    private DetailCommonBaseadapter mDetailCommonBaseadapter;
    private CommonDetailAdapter<PinglunBean> commonAdapter;
    /**
     * Starts true, which is sent as is_sx=1. A response parsed without a JSONException sets it
     * false, which is sent as 2. A parse failure or onError sets it back to true.
     */
    private boolean is_sx = true;
    private TextView ZhuYing;
    private TextView detailAddress;
    private ImageView mIv_vip;
    private ImageView mIv_bao;
    private LinearLayout addressLiner;
    private LinearLayout addressLayout;
    /**
     * Like count from the last response. It is moved by one locally after each successful like or
     * unlike, so the label updates without a reload.
     */
    private int zannum;
    private LinearLayout phone1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_listview_item);
        ButterKnife.bind(this);
        // The activity must be started with extras that hold "id", because getExtras() is
        // dereferenced directly.
        id = getIntent().getExtras().getString("id");
        Log.e("+=======================", "onCreate: " + id);
        // Order matters here. ButterKnife must bind autoListView before the header is added to it,
        // and the header views must exist before the first response is written into them.
        initHeadView();
        InitDate();
    }


    public void initHeadView() {
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // comments. Every header field below is looked up from it, and setvalue and setValue1
        // later write into those fields.
        vHead = View.inflate(this, R.layout.item_indexdetail_headview, null);
        autoListView.addHeaderView(vHead);
        mTvZanshu = ((TextView) vHead.findViewById(R.id.index_dianshu));
        lvPhone = ((MyListView) vHead.findViewById(R.id.detail_listview_mobile));   //号码
        lvGuHua = ((MyListView) vHead.findViewById(R.id.detail_listview_guhua));    //固定电话
        lvQQ = ((MyListView) vHead.findViewById(R.id.detail_listview_QQ));          //QQ
        lvWeixin = ((MyListView) vHead.findViewById(R.id.detail_listview_weixin));  //微信
        addressLayout = ((LinearLayout) vHead.findViewById(R.id.address_layout));   //地址
        mIv_vip = ((ImageView) vHead.findViewById(R.id.newhead_vip));               //vip
        mIv_bao = ((ImageView) vHead.findViewById(R.id.newhead_bao));               //包字
        // The VIP and badge icons stay hidden until a response reports grade 2 or 3.
        mIv_vip.setVisibility(View.INVISIBLE);
        mIv_bao.setVisibility(View.INVISIBLE);

        mLlLun = ((LinearLayout) vHead.findViewById(R.id.index_detail_lun));      //banner

        scrollView = ((ScrollViewExtend) vHead.findViewById(R.id.scrollview));
        newheadTitle = ((TextView) vHead.findViewById(R.id.newhead_title));       //公司名称
        itemBrowse = ((TextView) vHead.findViewById(R.id.item_browse));           //浏览次数
        member_vip = ((ImageView) vHead.findViewById(R.id.member_vip));          //vip
        ZhuYing = ((TextView) vHead.findViewById(R.id.index_zhuying));            //主营
        itemPhone = ((TextView) vHead.findViewById(R.id.item_phone));
        itemMessage = ((TextView) vHead.findViewById(R.id.item_message));         //留言
        detailPhone = ((TextView) vHead.findViewById(R.id.detail_phone));         //联系电话
        detailQq = ((TextView) vHead.findViewById(R.id.detail_qq));               //QQ
        detailWeixin = ((TextView) vHead.findViewById(R.id.detail_weixin));       //微信
        detailAddress = ((TextView) vHead.findViewById(R.id.detail_address));  //地址
        cbkCollection = ((CheckBox) vHead.findViewById(R.id.cbk_collection));      //收藏
        phone1 = ((LinearLayout) vHead.findViewById(R.id.phone_1));
        indexListviewItemPhone1 = ((TextView) vHead.findViewById(R.id.index_listview_item_phone1));
        textView3 = ((TextView) vHead.findViewById(R.id.textView3));
        addressLiner = ((LinearLayout) vHead.findViewById(R.id.address_liner));

        pinglunNum = ((TextView) vHead.findViewById(R.id.pinglun_num));             //评论数量
        indexDianzan = ((CheckBox) vHead.findViewById(R.id.index_dianzan));         //点赞
        pingluns = ((ImageView) vHead.findViewById(R.id.index_pingluns));           //评论

        // The banner is sized to the screen width at a 4:3 ratio. For example, 1080 px wide gives
        // (int)(1080 * 0.75) = 810 px high.
        int width = AppContext.screenWidth;
        int height = (int) (width * 0.75);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, height);
        mLlLun.setLayoutParams(linearParams);

    }

    @OnClick(R.id.index_detail_back)
    public void onClick(View view) {
        // Only the back button is routed to this handler, and it closes the page.
        switch (view.getId()) {
            case R.id.index_detail_back:
                finish();
                break;
        }
    }

    /**
     * Comment rows shown by the adapter. Responses append to this list and clearResultData empties
     * it.
     */
    private List<PinglunBean> mlistdata = new ArrayList<>();

    private void initAutoListView() {
        // convert fills one comment row, looking its views up by id on each call.
        commonAdapter = new CommonDetailAdapter<PinglunBean>(this, mlistdata, R.layout.index_detail_shop_pinglun) {
            @Override
            public void convert(ViewHolder mHolder, PinglunBean item, final int position) {

                TextView item_name = (TextView) mHolder.getConvertView().findViewById(R.id.ping_name);
                TextView item_time = (TextView) mHolder.getConvertView().findViewById(R.id.ping_time);
                TextView item_content = (TextView) mHolder.getConvertView().findViewById(R.id.ping_content);
                CircleImageView item_head = (CircleImageView) mHolder.getConvertView().findViewById(R.id.ping_img);
                // The avatar loads from the server path when the commenter's type is "1". For any
                // other type it loads only when grade is "3". Everyone else gets the default
                // avatar, which is also Picasso's placeholder and error image.
                if (item.getType().equals("1")) {
                    Picasso.with(IndexDetailItemActivity.this)
                            .load("http://shop.example" + item.getImg())
                            .placeholder(R.mipmap.mine_avatar_def_gray)
                            .error(R.mipmap.mine_avatar_def_gray)
                            .into(item_head);
                } else {
                    if (item.getGrade().equals("3")) {
                        Picasso.with(IndexDetailItemActivity.this)
                                .load("http://shop.example" + item.getImg())
                                .placeholder(R.mipmap.mine_avatar_def_gray)
                                .error(R.mipmap.mine_avatar_def_gray)
                                .into(item_head);
                    } else {
                        item_head.setImageResource(R.mipmap.mine_avatar_def_gray);
                    }
                }
                // org.json's optString turns a JSON null into the text "null", so that text is
                // shown as 未设置 instead.
                if (item.getName().equals("null")) {
                    item_name.setText("未设置");
                } else {
                    item_name.setText(item.getName());
                }
                item_time.setText(DateUtil.timeStamp2Date(item.getTime()));
                item_content.setText(item.getContent());


            }
        };
        autoListView.setAdapter(commonAdapter);
    }

    private void InitDate() {
        //初始化列表
        setRefreshLoadListView();
        imgUrlList = new ArrayList<String>();
        // mlistdata is replaced before initAutoListView, so the adapter is built on this same list
        // instance. clearResultData and setValue1 then change that instance in place, and
        // notifyDataSetChanged makes the list redraw.
        mlistdata = new ArrayList<PinglunBean>();
        initAutoListView();
        // 0 asks for the first page, with the page counter reset.
        LoadResultData(0);


    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setTranslucentForImageViewInFragment(IndexDetailItemActivity.this, null);
        // Back from signing in: 收藏, 点赞 and 留言 act on the state stored now.
        isLogin = (boolean) PreferencesUtil.get(IndexDetailItemActivity.this, "Login_State", false);
    }

    /**
     * Empties the shared comment list in place, so the adapter, which holds the same instance,
     * sees the change.
     */
    @Override
    void clearResultData() {
        mlistdata.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {

        try {
            Log.e("店铺详情json=========", result + "");
            JSONObject jsonObject = result.optJSONObject("info");
            // Saved for the favourite request, which sends this id as concern_id.
            did = jsonObject.optString("id");

            String companyname = jsonObject.optString("companyname");
            String grade = jsonObject.optString("grade");
            String hits = jsonObject.optString("hits");
            String comments = jsonObject.optString("comments");
            // optInt gives 0 when zannum is absent or not a number.
            zannum = jsonObject.optInt("zannum");
            String contactnum = jsonObject.optString("contactnum");
            String lxmobile = jsonObject.optString("lxmobile");
            String gdtel = jsonObject.optString("gdtel");
            String ywqq = jsonObject.optString("ywqq");
            String ywwx = jsonObject.optString("ywwx");
            String zhuying = jsonObject.optString("zyyw");
            String address = jsonObject.optString("address");
            // getJSONArray throws a JSONException when images is missing or not an array, and so
            // does the message lookup in setValue1. The catch then leaves is_sx true and returns
            // before the flag is cleared.
            JSONArray array = jsonObject.getJSONArray("images");
            setvalue(gdtel, grade, array, zhuying, lxmobile, ywqq, ywwx, address, companyname, comments, contactnum, hits);

            // setValue1 reads the top-level result rather than info: the favourite and like flags
            // and the comment array.
            setValue1(result);
            mTvZanshu.setText(zannum + "");
        } catch (JSONException e) {
            Log.e("错误信息", e + "");
            e.printStackTrace();
            is_sx = true;
            return;
        }
        is_sx = false;
    }

    private void setvalue(String gdtel, String grade, JSONArray array, String zhuying, String lxmobile, String ywqq, String ywwx, String address, String companyname, String comments, String contactnum, String hits) {

        // The URL list is rebuilt for each response. A missing or empty images array leaves a
        // single "0" entry.
        imgUrlList.clear();
        if (StringUtil.isJSONArrayNotEmpty(array)) {
            for (int i = 0; i < array.length(); i++) {
                // 图片
                String img = array.optJSONObject(i).optString("img");
                imgUrlList.add("http://shop.example/" + img);
            }
        } else {
            imgUrlList.add("0");
        }

        // Grades 2 and 3 reveal the badges. Grade 1 discards any images and keeps just "0", so the
        // banner gets that one entry.
        if (grade.equals("3") || grade.equals("2")) {
            mIv_vip.setVisibility(View.VISIBLE);
            mIv_bao.setVisibility(View.VISIBLE);
        } else if (grade.equals("1")) {
            imgUrlList.clear();
            imgUrlList.add("0");
        }

        // Fields the server sent as null arrive here as the text "null" and are shown as 未设置.
        if (zhuying.equals("null")) {
            zhuying = "未设置";
        }
        if (lxmobile.equals("null")) {
            lxmobile = "未设置";
        }
        if (ywqq.equals("null")) {
            ywqq = "未设置";
        }
        if (ywwx.equals("null")) {
            ywwx = "未设置";
        }
        if (address.equals("null")) {
            address = "未设置";
        }
        if (companyname.equals("null")) {
            companyname = "未设置";
        }
        if (address.equals("null")) {
            address = "未设置";
        }
        pinglunNum.setText(comments + "");

        //设置值
        newheadTitle.setText(companyname);
        itemBrowse.setText(hits);
        itemPhone.setText(contactnum);
        itemMessage.setText(comments);
        // ToDBC turns full-width characters in the main-business text into half-width ones before
        // display.
        String text = ToDBC(zhuying);
        ZhuYing.setText(text);
        detailPhone.setText(lxmobile);
        detailQq.setText(ywqq);
        detailWeixin.setText(ywwx);
        detailAddress.setText(address);

        // 轮播图
        if (imgUrlList.size() > 0) {
            // A new banner view replaces any earlier one in mLlLun, so reloading does not stack
            // banners.
            TwoRollHeaderView rollHeaderView = new TwoRollHeaderView(this, 2);
            rollHeaderView.setImgUrlData(imgUrlList);
            mLlLun.removeAllViews();
            mLlLun.addView(rollHeaderView);
            rollHeaderView.setOnHeaderViewClickListener(new TwoRollHeaderView.HeaderViewClickListener() {
                @Override
                public void HeaderViewClick(int position) {
                    // The copy gives the Bundle an ArrayList. The viewer then opens at the tapped
                    // position. imgUrlList is read at click time, so a tap sees the URLs from the
                    // latest response.
                    ArrayList<String> pList = new ArrayList<String>();
                    for (int i = 0; i < imgUrlList.size(); i++) {
                        pList.add(imgUrlList.get(i));
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArrayList("TouchImageList", pList);
                    mBundle.putInt("TouchImagePosition", position);
                    Intent intent = new Intent(IndexDetailItemActivity.this, ViewpageActiviy.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
        }

        // Each contact field is a comma-separated string, so "a,b" becomes two rows. The adapter
        // is rebuilt only when the intent's shop id is non-empty; otherwise a toast is shown and
        // the list keeps its previous adapter. A null fixed-line value fills the list with the
        // placeholder but sets no adapter.
        if (gdtel.equals("null")) {
            arrGuHua.clear();
            arrGuHua.add("未设置");
        } else {
            arrGuHua.clear();
            String[] guhuaArr = gdtel.split(",");
            for (int i = 0; i < guhuaArr.length; i++) {
                arrGuHua.add(guhuaArr[i]);
            }

            if (!TextUtils.isEmpty(id)) {
                // mDetailCommonBaseadapter is reassigned for each list, so afterwards the field
                // holds the last adapter built.
                mDetailCommonBaseadapter = new DetailCommonBaseadapter(this, arrGuHua, "固话", id);
                lvGuHua.setAdapter(mDetailCommonBaseadapter);
            } else {
                ToastUtil.TextCenterToast("店铺ID为空");
            }
        }

        // When lxmobile was null it was already swapped to 未设置 above, so it reaches the split
        // branch and becomes one placeholder row. QQ and WeChat below work the same way.
        if (lxmobile.equals("null")) {
            arrPhone.clear();
            arrPhone.add("未设置");
        } else {
            arrPhone.clear();
            String[] phoneArr = lxmobile.split(",");
            for (int i = 0; i < phoneArr.length; i++) {
                arrPhone.add(phoneArr[i]);
            }
            if (!TextUtils.isEmpty(id)) {
                mDetailCommonBaseadapter = new DetailCommonBaseadapter(this, arrPhone, "手机号码", id);
                lvPhone.setAdapter(mDetailCommonBaseadapter);
            } else {
                ToastUtil.TextCenterToast("店铺ID为空");
            }
        }

        if (ywqq.equals("null")) {
            arrQQ.clear();
            arrQQ.add("未设置");
        } else {
            arrQQ.clear();
            String[] qqArr = ywqq.split(",");
            for (int i = 0; i < qqArr.length; i++) {
                arrQQ.add(qqArr[i]);
            }
            if (!TextUtils.isEmpty(id)) {
                mDetailCommonBaseadapter = new DetailCommonBaseadapter(this, arrQQ, "QQ", id);
                lvQQ.setAdapter(mDetailCommonBaseadapter);
            } else {
                ToastUtil.TextCenterToast("店铺ID为空");
            }
        }

        if (ywwx.equals("null")) {
            arrWeixin.clear();
            arrWeixin.add("未设置");
        } else {
            arrWeixin.clear();
            String[] weixinArr = ywwx.split(",");
            for (int i = 0; i < weixinArr.length; i++) {
                arrWeixin.add(weixinArr[i]);
            }
            if (!TextUtils.isEmpty(id)) {
                mDetailCommonBaseadapter = new DetailCommonBaseadapter(this, arrWeixin, "微信", id);
                lvWeixin.setAdapter(mDetailCommonBaseadapter);
            } else {
                ToastUtil.TextCenterToast("加载失败");
            }
        }


    }

    @Override
    void notifyDataSetChanged() {
        // commonAdapter exists once InitDate has run, and onCreate runs InitDate before any
        // request is sent.
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Current comment page, counted from 1.
     */
    private int mPage = 1;

    @Override
    void LoadResultData(int what) {

        RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<String, String>();
        // The flag is read when the request is built, so it reflects how the previous response or
        // error ended.
        if (is_sx == true) {
            data.put("is_sx", "1");
        } else {
            data.put("is_sx", "2");
        }
        data.put("id", id);
        data.put("pagesize", "10");
        // what == 1 is load-more. It advances the page and empties the cache key, so a refresh
        // followed by two load-mores asks for pages 1, 2 and 3. Any other value resets to page 1
        // and builds the cache key from the endpoint, the request code and the map text.
        if (what == 1) {
            mPage++;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "";
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://shop.example/app.php?m=App&c=api&a=processing" + "10013" + data.toString();
        }
        setBaseRequestParams(mCacheUrl, what);
        // The map is sent as its toString() text, packed by PacketUtil with request code 10013.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10013", "", data.toString()));
        x.http().post(params, this);

    }

    private void initDialog() {
        // Builds and shows a confirm dialog whose two buttons both simply dismiss it.
        CommonDialog mDialog = new CommonDialog(this, R.style.MyDialogStyle);
        mDialog.setContent("是否？");
        mDialog.setRightBtnText("确认");
        mDialog.setLeftBtnText("取消");
        mDialog.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                //点击的是是否按钮
                dialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dialog) {
                //点击的是取消按钮
                dialog.dismiss();
            }
        });
        mDialog.show();

    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        super.onError(throwable, isOnCallback);
        // A failed request resets is_sx, so the next load sends is_sx=1 again.
        is_sx = true;
    }

    /**
     * Rows for the mobile, fixed-line, QQ and WeChat lists. Each is cleared and refilled on every
     * response, and the adapters receive these same instances.
     */
    private ArrayList<String> arrPhone = new ArrayList<>();
    private ArrayList<String> arrGuHua = new ArrayList<>();
    private ArrayList<String> arrQQ = new ArrayList<>();
    private ArrayList<String> arrWeixin = new ArrayList<>();
    private CheckBox cbkCollection;
    private TextView indexListviewItemPhone1;
    private TextView textView3;
    /** Whether a user is signed in, read on each load and resume; 收藏, 点赞 and 留言 act on it. */
    private boolean isLogin;

    private void setValue1(JSONObject result) throws JSONException {

        String is_collect = result.optString("is_collect");
        String is_dianzan = result.optString("is_dianzan");
        // Only "1" and "0" change the favourite state. Any other value, including the empty text
        // optString gives for a missing key, leaves the checkbox as it was. The like flag below
        // follows the same rule.
        if (is_collect.equals("1")) {
            cbkCollection.setChecked(true);
            cbkCollection.setText("已收藏");
        } else if (is_collect.equals("0")) {
            cbkCollection.setChecked(false);
            cbkCollection.setText("收藏");
        }
        if (is_dianzan.equals("1")) {
            indexDianzan.setChecked(true);
            indexDianzan.setText("已点赞");
            indexDianzan.setTextColor(getResources().getColor(R.color.red));
        } else if (is_dianzan.equals("0")) {
            indexDianzan.setChecked(false);
            indexDianzan.setText("点赞");
            indexDianzan.setTextColor(getResources().getColor(R.color.color_black));
        }

        // Comments are appended rather than replaced, and clearing is left to clearResultData.
        // setResultSize gets this page's count, or 0 when the array is empty.
        JSONArray arraymess = result.getJSONArray("message");
        if (StringUtil.isJSONArrayNotEmpty(arraymess)) {
            for (int j = 0; j < arraymess.length(); j++) {
                JSONObject ad = arraymess.optJSONObject(j);
                String id = ad.optString("id");
                String uid = ad.optString("uid");
                String dianpu_id = ad.optString("dianpu_id");
                String content = ad.optString("content");
                String add_time = ad.optString("add_time");
                String name = ad.optString("name");
                String head = ad.optString("head");
                String mGrade = ad.optString("grade");
                String type = ad.optString("type");
                PinglunBean pinglunBean = new PinglunBean(uid, name, add_time, content, head, mGrade, type);
                mlistdata.add(pinglunBean);
            }
            EmptyView.setVisibility(View.GONE);
            autoListView.setResultSize(arraymess.length());
        } else {
            autoListView.setResultSize(0);
        }


        // Login state is re-read on each response, and onResume refreshes it too. The listeners
        // below read the field when they fire, so they always see the current value.
        isLogin = (boolean) PreferencesUtil.get(IndexDetailItemActivity.this, "Login_State", false);

        //收藏
        cbkCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isLogin == true) {
                    if (isChecked) {
                        RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("concern_id", did);
                        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(IndexDetailItemActivity.this, "10015", "", data.toString()));
                        x.http().post(params, new DefaultCommonCallBack(IndexDetailItemActivity.this) {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Log.e("收藏json=========", json + "");
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String info = data.optString("info");
                                    Log.e(TAG, "onSuccess: " + info);

                                    cbkCollection.setChecked(true);
                                    cbkCollection.setText("已收藏");
                                    ToastUtil.TextCenterToast(info);
                                } catch (Exception e) {
                                    Log.e("错误信息", e + "");
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("concern_id", did);
                        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(IndexDetailItemActivity.this, "10015", "", data.toString()));
                        x.http().post(params, new DefaultCommonCallBack(IndexDetailItemActivity.this) {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Log.e("收藏json=========", json + "");
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    cbkCollection.setChecked(false);
                                    cbkCollection.setText("收藏");
                                    ToastUtil.TextCenterToast("取消收藏");
                                } catch (Exception e) {
                                    Log.e("错误信息", e + "");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // When signed out, a sign-in prompt appears and the box is forced back to
                    // unchecked. The confirm button opens LoginActivity, and onResume reads the
                    // new login state on return.
                    CommonDialog dialog = new CommonDialog(IndexDetailItemActivity.this, R.style.MyDialogStyle);
                    dialog.setContent("您未登录，请先进行登录");
                    dialog.setTitleLayoutVisibility(View.GONE);
                    dialog.setLeftBtnText("取消");
                    dialog.setRightBtnText("确认");
                    dialog.setListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onLeftBtnClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(Dialog dialog) {
                            gotoActivity(LoginActivity.class);
                        }
                    });
                    dialog.show();
                    cbkCollection.setChecked(false);
                }
            }
        });
        //点赞
        indexDianzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isLogin == true) {
                    if (isChecked) {
                        RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("dianzan_id", id);
                        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(IndexDetailItemActivity.this, "10014", "", data.toString()));
                        x.http().post(params, new DefaultCommonCallBack(IndexDetailItemActivity.this) {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Log.e("点赞json=========", json + "");
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String info = data.optString("info");
                                    Log.e(TAG, "onSuccess: " + info);
                                    indexDianzan.setChecked(true);
                                    indexDianzan.setText("已点赞");
                                    zannum += 1;
                                    mTvZanshu.setText(zannum + "");
                                    indexDianzan.setTextColor(IndexDetailItemActivity.this.getResources().getColor(R.color.red));
                                    ToastUtil.TextCenterToast(info);
                                } catch (Exception e) {
                                    Log.e("错误信息", e + "");
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("dianzan_id", id);
                        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(IndexDetailItemActivity.this, "10014", "", data.toString()));
                        x.http().post(params, new DefaultCommonCallBack(IndexDetailItemActivity.this) {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Log.e("点赞json=========", json + "");
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    indexDianzan.setChecked(false);
                                    indexDianzan.setText("点赞");
                                    zannum -= 1;
                                    mTvZanshu.setText(zannum + "");
                                    indexDianzan.setTextColor(IndexDetailItemActivity.this.getResources().getColor(R.color.color_black));
                                    ToastUtil.TextCenterToast("取消点赞");
                                } catch (Exception e) {
                                    Log.e("错误信息", e + "");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // When signed out, only a toast is shown and the box is unchecked.
                    ToastUtil.TextCenterToast("请先登录");
                    indexDianzan.setChecked(false);
                }
            }
        });
        //留言
        pingluns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin == true) {
                    final View view = getLayoutInflater().inflate(R.layout.act_dg_pinglun, null);
                    // A new dialog is built on each tap and stored in the dialog field. The send
                    // callback dismisses it after a successful post.
                    dialog = new Dialog(IndexDetailItemActivity.this, R.style.transparentFrameWindowStyle2);
                    dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    Window window = dialog.getWindow();
                    window.setWindowAnimations(R.style.main_menu_animstyle);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    // The window is stretched to full width and wraps its content height. After
                    // show it is anchored to the bottom, and a touch outside closes it.
                    wl.x = 0;
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(wl);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.getWindow().setGravity(Gravity.BOTTOM);

                    Button btn = (Button) view.findViewById(R.id.reply_send_btn);
                    final EditText editText = ((EditText) view.findViewById(R.id.reply_content));
                    LinearLayout keyboardLayout = ((LinearLayout) view.findViewById(R.id.pinglin_lin));
                    final TextView ideaText = (TextView) view.findViewById(R.id.idea_text);
                    editText.setHint("请输入留言内容");
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input is rejected with a toast. The content is trimmed only
                            // when sent, so a spaces-only entry passes this check.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                ToastUtil.TextToast("请输入留言内容");
                            } else {
                                RequestParams params = new RequestParams("http://shop.example/app.php?m=App&c=api&a=processing");
                                Map<String, String> data = new HashMap<String, String>();
                                data.put("content", editText.getText().toString().trim());
                                data.put("dianpu_id", id);
                                // Unlike the page request, this map is serialised with new
                                // JSONObject(data) as JSON text, then packed with request code
                                // 10018.
                                params.addBodyParameter("requestData", PacketUtil.getRequestPacket(IndexDetailItemActivity.this, "10018", "", new JSONObject(data).toString()));

                                x.http().post(params, new DefaultCommonCallBack(IndexDetailItemActivity.this) {

                                    @Override
                                    public void onSuccess(String json) {
                                        try {
                                            Log.e("留言json=========", json + "");
                                            JSONObject jsonObject = new JSONObject(json);
                                            JSONObject status = jsonObject.optJSONObject("status");
                                            String code = status.getString("code");
                                            // status.code "000" counts as success: page 1 is
                                            // reloaded and the dialog closed. Any other code only
                                            // shows a failure toast and leaves the dialog open.
                                            if (code.equals("000")) {
                                                ToastUtil.TextCenterToast("留言成功");
                                                IndexDetailItemActivity.this.LoadResultData(0);
                                                IndexDetailItemActivity.this.dialog.dismiss();
                                            } else {
                                                ToastUtil.TextCenterToast("留言失败");
                                            }
                                        } catch (JSONException e) {
                                            Log.e("错误信息", e + "");
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    DisplayUtil.controlKeyboardLayout(keyboardLayout, btn);
                    editText.addTextChangedListener(new TextWatcher() {
                        private CharSequence temp;
                        private int selectionStart;
                        private int selectionEnd;
                        boolean isEdit = true;

                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                            temp = s;
                        }

                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            // The counter shows how many of 200 characters are left, so 150 typed
                            // gives "50/200".
                            ideaText.setText(200 - temp.length() + "/" + "200");
                        }

                        public void afterTextChanged(Editable s) {
                            // 超过200字时删除最后输入的字符
                            selectionStart = editText.getSelectionStart();
                            selectionEnd = editText.getSelectionEnd();
                            // Past 200 characters a toast is shown. The text from the character
                            // before the caret to the end of the selection is then deleted, and
                            // the shortened text is written back into the field.
                            if (temp.length() > 200) {
                                ToastUtil.TextCenterToast("字数超过限制");
                                s.delete(selectionStart - 1, selectionEnd);
                                int tempSelection = selectionStart;
                                editText.setText(s);
                                editText.setSelection(tempSelection);
                            }

                        }
                    });
                } else {
                    CommonDialog dialog = new CommonDialog(IndexDetailItemActivity.this, R.style.MyDialogStyle);
                    dialog.setContent("您未登录，请先进行登录");
                    dialog.setTitleLayoutVisibility(View.GONE);
                    dialog.setLeftBtnText("取消");
                    dialog.setRightBtnText("确认");
                    dialog.setListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onLeftBtnClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(Dialog dialog) {
                            gotoActivity(LoginActivity.class);
                        }
                    });
                    dialog.show();

                }

            }
        });


    }

    /**
     * 全角转半角
     *
     * @param input String. 需要转半出角的字符串
     * @return String.半角字符串
     */
    public static String ToDBC(String input) {
        // The ideographic space (12288, U+3000) becomes an ASCII space. Full-width forms 65281 to
        // 65374 shift down by 65248 to their ASCII counterparts, so '！' (65281) becomes '!' (33).
        // Other characters pass through unchanged, and then StringFilter runs.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return StringFilter(new String(c));
    }

    /**
     * Replaces 【, 】 and ！ with ASCII brackets and '!', turns 、 into a comma and a space, deletes 『
     * and 』 through the fixed pattern, and trims the result. When called from ToDBC the ！ is
     * already converted, so that replacement matters only for direct calls.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 替换全角标点
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replace("、", ", ");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();// 将符合条件的字符串替换掉
    }
}
