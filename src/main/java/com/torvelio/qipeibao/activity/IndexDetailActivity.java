/*
 * Shop list screen for one category: it reads the id, name and type from the intent, POSTs them
 * with city and paging values to the processing endpoint, and fills an AutoListView from the
 * returned "list" array. It overrides clearResultData, disposeResultData, notifyDataSetChanged and
 * LoadResultData from BaseActivityRefreshLoad. mlistdata is the list shared with the adapter. The
 * activity itself is the HTTP callback, and each request first passes a cache key to
 * setBaseRequestParams. Tapping a row opens IndexDetailItemActivity with that shop's id.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.application.AppContext;
import com.torvelio.qipeibao.bean.FirstClassItemBean;
import com.torvelio.qipeibao.bean.IndexListBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.widget.AutoListView;
import com.torvelio.qipeibao.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexDetailActivity extends BaseActivityRefreshLoad {



    @Bind(R.id.main_darkview)
    View mMainDarkview;
    @Bind(R.id.autoListView)
    AutoListView mAutoListView;
    @Bind(R.id.index_detail_title_leftLayout)
    LinearLayout mIndexDetailTitleLeftLayout;
    @Bind(R.id.index_detail_title_tv)
    TextView mIndexDetailTitleTv;
    @Bind(R.id.index_detail_title_rightBtn)
    ImageButton mIndexDetailTitleRightBtn;
    @Bind(R.id.index_detail_title_leftBtn)
    ImageButton mIndexBackBtn;
    private CommonAdapter<IndexListBean> commonAdapter;
    /**
     * The same list instance is handed to commonAdapter. Clearing it or appending to it, followed
     * by notifyDataSetChanged, updates the rows without rebuilding the adapter.
     */
    private List<IndexListBean> mlistdata;
    private List<FirstClassItemBean> firstList;
    private String name;
    private String type;
    private String id;
    private Animation animIn;
    private Animation animOut;
    private PopupWindow popupWindow;
    private ListView leftpopup;
    private RelativeLayout shoulayout;
    private String panduan;//零售的状态码
    private String righ;//主营业务
    private String index;
    /**
     * Comes from the "citymo" preference, defaulting to "南昌", and is sent as "city" in every
     * request.
     */
    private String xuanCity;
    /**
     * mPageSize is sent as pagesize and given to the list in initAutoListView.
     */
    private int mPageSize = 15;
    /**
     * Page counter: reset to 1 on a refresh and increased by one before each load-more request.
     */
    private int mPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_detail);
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.index_detail_realatve);
        super.setRefreshLoadListView();
        mlistdata = new ArrayList<>();
        xuanCity = (String) PreferencesUtil.get(this,"citymo","南昌");
        initAutoListView();
        // At this point id has not been read from the extras, so LoadResultData returns at its
        // empty-id check. The request is actually sent by the second call after the title setup.
        LoadResultData(0);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with "type", "name" and "id". A missing bundle or type
        // throws here.
        type = bundle.getString("type");
        name = bundle.getString("name");
        id = bundle.getString("id");
        // Only type "2" carries panduan and righ. For any other type both are "0", and they are
        // sent as "cx" and "dcate".
        if (type.equals("2")){
            panduan = bundle.getString("panduan");
            righ = bundle.getString("righ");
        }else {
            panduan = "0";
            righ = "0";
        }
        String versionos = (String) PreferencesUtil.get(this,"VERSION", "5");
        int res = Integer.valueOf(versionos);
       // On VERSION 5 and up the header is 40dp high. Below 5 it is 63dp with fitsSystemWindows,
       // so its content is padded clear of the system bars.
       if (res >= 5) {
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(this, 40));
            shoulayout.setLayoutParams(params);
        } else {
           shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
           shoulayout.setClipToPadding(true);
           shoulayout.setFitsSystemWindows(true);
       }

        // Tapping the header scrolls the list back to the top.
        shoulayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mAutoListView.smoothScrollToPosition(0);
            }
        });
        LoadResultData(0);
        mIndexDetailTitleTv.setText(name);




    }
    private void initAutoListView() {
        mAutoListView.setPageSize(mPageSize);
        // Image size: width is (screen width + 40dp in px) / 4 and height is 0.75 of that. For
        // example, 1080px plus 120px gives 1200 / 4 = 300 wide and 225 high.
        int screenwith = AppContext.screenWidth+DensityUtil.dip2px(40);
        int width = screenwith/4;
        int setHeigh = (int) (width*0.75);

        final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,setHeigh);
        commonAdapter = new CommonAdapter<IndexListBean>(this, mlistdata, R.layout.index_detail_listview_item) {
            @Override
            public void convert(ViewHolder mHolder, IndexListBean item, int position) {
                mHolder.setText(R.id.item_name, item.getName());
                mHolder.setText(R.id.item_browse,item.getAttention());
                mHolder.setText(R.id.item_phone,item.getPhone());
                mHolder.setText(R.id.item_message,item.getNote());
                // optString turns a JSON null into the text "null", so both that text and an empty
                // value are shown as unset.
                if (item.getInit().equals("null")||TextUtils.isEmpty(item.getInit())){
                    mHolder.setText(R.id.item_zhuying,"主营: 未设置");
                }else {
                    mHolder.setText(R.id.item_zhuying,"主营: "+item.getInit());

                }
               TextView item_chekbox = (TextView) mHolder.getConvertView()
                       .findViewById(R.id.index_detail_item_chekbox);
                TextView item_text = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_money);
                TextView item_tv = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_tv);
                ImageView bao = (ImageView) mHolder.getConvertView()
                        .findViewById(R.id.newhead_bao);
                TextView item_view = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_view);
                TextView item_phone = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_phone);
                TextView item_browse = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_browse);
                TextView item_message = (TextView) mHolder.getConvertView()
                        .findViewById(R.id.item_message);
                RoundAngleImageView img =  (RoundAngleImageView)mHolder.getConvertView()
                        .findViewById(R.id.item_img);

                Log.e("+==================", "convert: http://qpb.example"+item.getImg());
                img.setLayoutParams(linearParams);
          Picasso.with(IndexDetailActivity.this).load("http://qpb.example"+item.getImg()).placeholder(R.mipmap.item_def_gray_chang)
                    .error(R.mipmap.item_def_gray_chang).into(img);
                // Rows are recycled, so every visibility is set on each bind. item_tv and the bao
                // badge come back only for grade "3".
                item_chekbox.setVisibility(View.GONE);
                item_text.setVisibility(View.GONE);
                item_tv.setVisibility(View.GONE);
                item_phone.setVisibility(View.VISIBLE);
                item_browse.setVisibility(View.VISIBLE);
                item_message.setVisibility(View.VISIBLE);
                if(item.getGrade().equals("3")){
                    item_tv.setVisibility(View.VISIBLE);
                    bao.setVisibility(View.VISIBLE);
                }else{
                    item_tv.setVisibility(View.GONE);
                    bao.setVisibility(View.GONE);

                }


                    // item_view is hidden on every row except the first. item_text is already
                    // hidden above.
                    if (position != 0) {
                        item_text.setVisibility(View.GONE);
                        item_view.setVisibility(View.GONE);
                    }

            }
        };
        mAutoListView.setAdapter(commonAdapter);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped position indexes mlistdata directly to find the shop id passed on.
                bundle.putString("id",mlistdata.get(position).getId());
                gotoActivity(bundle,IndexDetailItemActivity.class);
            }
        });
    }
    @OnClick({R.id.index_detail_title_rightBtn, R.id.index_detail_title_leftLayout,R.id.index_detail_title_leftBtn})
    public void onClick(View view){

        // The right button opens SearchActivity, and both left controls simply close this screen.
        switch (view.getId()){
            case R.id.index_detail_title_rightBtn:
                gotoActivity(SearchActivity.class);
                break;
            case R.id.index_detail_title_leftBtn:
                finish();
                break;
            case R.id.index_detail_title_leftLayout:
                finish();
                break;
        }
    }

    @Override
    void clearResultData() {
        mlistdata.clear();
    }
    @Override
    void disposeResultData(JSONObject data) {
        Log.e("店铺列表json===", "" + data);
        // Each entry is read with optString, so a missing key becomes an empty string rather than
        // an error.
        JSONArray jsonArray = data.optJSONArray("list");
        if(StringUtil.isJSONArrayNotEmpty(jsonArray)){
            String id = "";
            String companyname = "";
            String head = "";
            String zyyw = "";
            String grade = "";
            String comments = "";
            String contactnum = "";
            String hits = "";
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                id = jsonObject.optString("id");
                companyname = jsonObject.optString("companyname");
                 zyyw = jsonObject.optString("zyyw");
                 head = jsonObject.optString("head");
                 hits = jsonObject.optString("hits");
                 grade = jsonObject.optString("grade");
                 contactnum = jsonObject.optString("contactnum");
                 comments = jsonObject.optString("comments");

                // The fourth constructor argument is always the empty string.
                IndexListBean indexListBean = new IndexListBean(id,  head, companyname, "",  zyyw, hits, contactnum, comments, grade);
                mlistdata.add(indexListBean);
            }

            EmptyView.setVisibility(View.GONE);
            // Reports this page's row count to the list and hides the empty view, since rows were
            // just added.
            mAutoListView.setResultSize(jsonArray.length());

        }else {
            // With no rows returned, the empty view shows only if the adapter holds nothing at
            // all. An empty load-more therefore keeps the earlier rows visible.
            mAutoListView.setResultSize(0);
            if (commonAdapter.getCount() == 0) {
                EmptyView.setVisibility(View.VISIBLE);
            } else {
                EmptyView.setVisibility(View.GONE);
            }

        }

    }
    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
    }
    @Override
    void LoadResultData(int what) {
        // Without an id no request is built or sent.
        if(TextUtils.isEmpty(id)){
            return;
        }
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("cx", panduan);
        data.put("dcate", righ);
        data.put("city",xuanCity);
        data.put("pagesize",""+mPageSize);
        // what == 1 means load more: the page goes up by one and the cache key is blanked. Any
        // other value restarts at page 1 and builds a cache key from the URL, the code "10012" and
        // the map text. For example, a refresh followed by two load-mores sends pages 1, 2 and 3.
        if (what == 1) {
            mPage = mPage + 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "";
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://qpb.example/app.php?m=App&c=api&a=processing" + "10012"+data.toString();
        }
         setBaseRequestParams(mCacheUrl,what);
        // PacketUtil packs the map's text with code "10012" into the "requestData" body field, and
        // this activity receives the response as the post callback.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10012","", data.toString()));
        x.http().post(params, this);
    }

}
