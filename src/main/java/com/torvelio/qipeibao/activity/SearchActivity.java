/*
 * Runs a shop and product search for the city saved in preferences. The typed text goes out as a
 * paged POST request. Each JSON result row becomes a SearchBean in mList, and a CommonAdapter
 * draws those rows in an AutoListView whose taps open the detail screen. The adapter is built
 * lazily, guarded by isFirst, by the first search, button press or pull-to-refresh, and it must
 * exist before results arrive because disposeResultData and notifyDataSetChanged use it. A text
 * watcher switches the right-hand label between a cancel action and a search action.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.bean.SearchBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.InputTools;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StatusBarUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivityRefreshLoad implements TextWatcher{
    private List<SearchBean> mList;
    private AutoListView mListview;
    private TextView mTvSousuo;
    private EditText mEtSearch;
    private CommonAdapter<SearchBean> commonAdapter;
    private int mPageSize = 10;
    /**
     * Page last requested. A fresh search resets it to 1, and each load with what equal to 1
     * raises it by one, so three loads ask for pages 1, 2 and 3.
     */
    private int mPage = 1;
    private int index;
    /**
     * True until the adapter exists; the editor action, the search button and onRefresh each check
     * it and build the adapter on the first call.
     */
    private boolean isFirst = true;
    /**
     * City sent with every request, read once from the citymo preference with 南昌 as the fallback.
     */
    private String xuanCity;
    private LinearLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_dian);
        mEtSearch = (EditText) findViewById(R.id.act_search_search);
        mTvSousuo = (TextView) findViewById(R.id.act_search_sousuo);
        mListview = (AutoListView) findViewById(R.id.autoListView);
        shoulayout= (LinearLayout) findViewById(R.id.search_layout);


        //通过PreferencesUtil获得版本号
        String version = (String) PreferencesUtil.get(this, "VERSION", "5.0");
        //例如5.1,需要取整；取完后是5
        int dot = version.indexOf('.');
        // The stored version must begin with an integer, since Integer.valueOf throws otherwise;
        // with no dot the whole string is parsed, so "5" and "5.1" both give 5.
        int huoqu = Integer.valueOf(dot >= 0 ? version.substring(0, dot) : version).intValue();
        //大于等于5的版本
        if (huoqu>=5){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40));
            shoulayout.setLayoutParams(layoutParams);
        }else {
            // Below 5 the status bar is made translucent, so the search bar grows to 65dp with
            // bottom padding and fits system windows, which keeps its content below the bar.
            StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 65));
            shoulayout.setLayoutParams(layoutParams);
            shoulayout.setPadding(0,0,0,5);
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }

        setRefreshLoadListView();
        xuanCity = (String) PreferencesUtil.get(this,"citymo","南昌");

        mList = new ArrayList<>();
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        InputTools.KeyBoard(mEtSearch, "open");
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on the keyboard's search action or a hardware Enter key, and returning
                // true consumes the event. The key is sent as typed here, without the empty check
                // the search button applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (isFirst) {
                        isFirst = false;
                        initAutoListView();
                    }
                    LoadResultData(0);
                    return true;
                }

                return false;

            }

        });
        mTvSousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by the text watcher decides the action: 取消 hides the keyboard and
                // closes the screen, 搜索 starts a search.
                if (mTvSousuo.getText().toString().equals("取消")) {
                    InputTools.HideKeyboard(mEtSearch);
                    finish();
                } else if (mTvSousuo.getText().toString().equals("搜索")) {
                    // Text of only spaces still shows 搜索, so the trimmed check catches it and
                    // shows a hint instead of sending an empty key.
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtil.TextToast("请输入店铺名称或产品名称");
                    } else {
                        if (isFirst) {
                            isFirst = false;
                            initAutoListView();
                        }
                        InputTools.HideKeyboard(mEtSearch);
                        LoadResultData(0);
                    }
                }
            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mTvSousuo.setText("取消");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTvSousuo.setText("搜索");
    }

    /**
     * Together the three watcher callbacks leave the label at 搜索 whenever the box holds text and
     * at 取消 when it is empty; this callback runs last and settles the empty case.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mTvSousuo.setText("搜索");
        if (mEtSearch.getText().toString().length() == 0) {
            mTvSousuo.setText("取消");
        }
    }
    private void initAutoListView(){
        // Each row reuses index_detail_listview_item and hides the price, phone, checkbox and
        // other fields this screen does not use.
        commonAdapter = new CommonAdapter<SearchBean>(SearchActivity.this, mList,R.layout.index_detail_listview_item) {
            @Override
            public void convert(ViewHolder mHolder, SearchBean item, int position) {
                TextView zhuying = (TextView) mHolder.getConvertView().findViewById(R.id.item_zhuying);
                mHolder.setText(R.id.item_name, item.getName());
                // optString turns a JSON null into the text "null", so that text gets the 未设置
                // label, while an absent key gives an empty string that is shown as is.
                if (item.getZhuy().equals("null")) {
                    zhuying.setText("未设置");
                } else {
                    zhuying.setText(item.getZhuy());
                }
                mHolder.setText(R.id.item_browse, item.getContactnum() + "");
                mHolder.setText(R.id.item_message, item.getComments() + "");

                TextView item_chekbox = (TextView) mHolder.getConvertView().findViewById(R.id.index_detail_item_chekbox);
                TextView item_text = (TextView) mHolder.getConvertView().findViewById(R.id.item_money);
                TextView item_tv = (TextView) mHolder.getConvertView().findViewById(R.id.item_tv);
                TextView item_view = (TextView) mHolder.getConvertView().findViewById(R.id.item_view);
                ImageView img = (ImageView) mHolder.getConvertView().findViewById(R.id.item_img);
                TextView item_phone = (TextView) mHolder.getConvertView().findViewById(R.id.item_phone);

                item_chekbox.setVisibility(View.GONE);
                item_chekbox.setVisibility(View.GONE);
                item_text.setVisibility(View.GONE);
                item_tv.setVisibility(View.GONE);
                item_phone.setVisibility(View.GONE);
                item_view.setVisibility(View.GONE);

                // The head image path from the server is appended to the API host, and the gray
                // default image shows while loading and on failure.
                Glide.with(SearchActivity.this).load("http://api.example"+item.getHeadimage()).placeholder(R.mipmap.item_def_gray).error(R.mipmap.item_def_gray).into(img);
                // Only grade 3 shows the item_tv marker. It is hidden above first, so a recycled
                // row that held a grade 3 shop does not keep it.
                if (item.getGrade()==3){
                    item_tv.setVisibility(View.VISIBLE);
                }
            }
        };

        mListview.setAdapter(commonAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + mList.get(position).getId());
                gotoActivity(bundle, IndexDetailItemActivity.class);
            }
        });

    }

    @Override
    protected void setRefreshLayout() {
        // Nothing loads before the first search, so the screen opens without the spinner.
    }

    @Override
    public void onRefresh() {
        // A pull before any search loads into the list too, so its adapter is set up here as well.
        if (isFirst) {
            isFirst = false;
            initAutoListView();
        }
        super.onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    void clearResultData() {
        mList.clear();
    }

    @Override
    void disposeResultData(JSONObject data) {
        Log.e("搜索返回的json=========",""+data);
        // Each element of list becomes one SearchBean that is appended to mList. The opt getters
        // give 0 or an empty string for a missing field instead of throwing.
        JSONArray jsonArr = data.optJSONArray("list");
        if (StringUtil.isJSONArrayNotEmpty(jsonArr)) {

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject object = jsonArr.optJSONObject(i);
                SearchBean bean = new SearchBean();
                bean.setId(object.optInt("id"));
                bean.setName(object.optString("companyname"));
                bean.setComments(object.optInt("comments"));
                bean.setContactnum(object.optInt("contactnum"));
                bean.setZhuy(object.optString("zyyw"));
                bean.setHits(object.optInt("hits"));
                bean.setGrade(object.optInt("grade"));
                bean.setDpcate(object.optString("dpcate"));
                bean.setHeadimage(object.optString("head"));
                mList.add(bean);
            }
            EmptyView.setVisibility(View.GONE);
            // The number of rows received goes to the list view, and 0 goes to it when none came.
            mListview.setResultSize(jsonArr.length());
        } else {
            ToastUtil.TextToast("没有该店铺");
            mListview.setResultSize(0);
            // The empty view shows only when the adapter holds nothing. If earlier pages are on
            // screen it stays hidden and those rows remain.
            if (commonAdapter.getCount() == 0) {
                EmptyView.setVisibility(View.VISIBLE);
            } else {
                EmptyView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    void notifyDataSetChanged() {
        // Redraws the list from mList, so the adapter must already have been built by a search,
        // button press or refresh.
        commonAdapter.notifyDataSetChanged();

    }

    @Override
    void LoadResultData(int what) {
        RequestParams mRequestParams = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> mMapParams = new HashMap<String, String>();
        mMapParams.put("city",xuanCity);
        mMapParams.put("key", mEtSearch.getText().toString().trim());
        mMapParams.put("pagesize", "" + mPageSize);
        // A value of 1 loads the next page and sends an empty cache URL, so later pages are not
        // cached. Any other value restarts at page 1 and builds a cache key from the endpoint,
        // request code 10034 and the parameter map, so each city and key get their own cache
        // entry.
        if (what == 1) {
            index = what;
            mPage++;
            mMapParams.put("page", String.valueOf(mPage));
            mCacheUrl = "";
        } else {
            mPage = 1;
            mMapParams.put("page", String.valueOf(mPage));
            mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing" + "10034" + mMapParams.toString();
        }
        setBaseRequestParams(mCacheUrl, what);
        // The parameter map, as a JSON object, is wrapped by PacketUtil under request code "10034",
        // and the response returns to this activity as the callback.
        mRequestParams.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10034", "", new JSONObject(mMapParams).toString()));
        x.http().post(mRequestParams, this);
    }
}
