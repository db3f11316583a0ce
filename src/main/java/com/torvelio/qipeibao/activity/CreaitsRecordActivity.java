/*
 * Shows the paged list of withdrawal records by filling hooks declared by the refresh-and-load
 * base activity. LoadResultData posts a page request with the activity itself as the callback.
 * disposeResultData turns the returned "list" array into RecordBean rows and appends them to
 * mlistdata, the list handed to the adapter built in initAutoListView. clearResultData and
 * notifyDataSetChanged empty that list and redraw it. mPage holds the last requested page, so a
 * load-more call depends on the previous request having set it.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.bean.RecordBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:积分兑换记录列表
 */

public class CreaitsRecordActivity extends BaseActivityRefreshLoad {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.autoListView)
    AutoListView autoListView;

    private int mPageSize = 10;
    private int mPage = 1;
    private List<RecordBean> mlistdata;
    private CommonAdapter<RecordBean> commonAdapter;
    private LinearLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creaits_record);
        ButterKnife.bind(this);
        shoulayout = (LinearLayout)findViewById(R.id.creaits_layout);
        setRefreshLoadListView();
        // mlistdata must exist before initAutoListView because the adapter is built on it, and the
        // first load comes after both so the adapter is ready when data arrives.
        mlistdata = new ArrayList<>();
        initAutoListView();
        LoadResultData(0);

        // The header height depends on the stored VERSION string, default "5": a value of 5 or
        // more gives 40dp, while for example "4" gives 63dp and lets the header fit system
        // windows.
        String version = (String) PreferencesUtil.get(this,"VERSION","5");
        if(Integer.valueOf(version)>=5){
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,40)));
        }else{
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this,63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    @OnClick({R.id.index_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
        }
    }

    private void initAutoListView() {
        commonAdapter = new CommonAdapter<RecordBean>(this,mlistdata,R.layout.record_listview_item) {
            @Override
            public void convert(ViewHolder mHolder, RecordBean item, int position) {
                // Each row shows the amount with a leading plus sign, the label and account joined
                // by a dash, and the add_time value formatted by DateUtil.
                mHolder.setText(R.id.item_money,"+"+item.getMoney());
                mHolder.setText(R.id.item_type,item.getType()+"—"+item.getAccout());
                String time= DateUtil.timeStamp2Date(item.getTime());
                mHolder.setText(R.id.item_time,time);
            }
        };
        autoListView.setAdapter(commonAdapter);
    }

    @Override
    void clearResultData() {
       mlistdata.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {
        Log.e("兑换记录列表json===", ""+result);
        JSONArray jsonArray = result.optJSONArray("list");
        // Rows are appended, so earlier pages stay in the list; only clearResultData empties it.
        if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String id = jsonObject.optString("id");
                String uid = jsonObject.optString("uid");
                String money = jsonObject.optString("money");
                String account = jsonObject.optString("account");
                String add_time = jsonObject.optString("add_time");
                String type = jsonObject.optString("type");
                String status = jsonObject.optString("status");
                String types;
                // Only type "1" gets the first label; any other value, including a missing type
                // read as an empty string, gets the second.
                if(type.equals("1")){
                    types = "支付宝提现";
                }else{
                    types = "微信提现";
                }
                RecordBean recordBean = new RecordBean(id,account,money,types,add_time);
                mlistdata.add(recordBean);
            }
            EmptyView.setVisibility(View.GONE);
            mAutoListView.setResultSize(jsonArray.length());
        } else {
            mAutoListView.setResultSize(0);
            // An empty page shows the empty view only when the adapter has no rows; if earlier
            // pages are loaded it stays hidden.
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
    void LoadResultData(int loadtag) {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagesize", "" + mPageSize);
        // loadtag 1 asks for the next page: after a first load mPage is 1, so this sends page 2
        // and the next call sends page 3. Any other value restarts at page 1.
        if (loadtag == 1) {
            mPage = mPage + 1;
            map.put("page", String.valueOf(mPage));
            // Paged loads get an empty cache key, while the first page is keyed on the endpoint,
            // request code and the map's text, so only page 1 gets a non-empty key.
            mCacheUrl = "";
        } else {
            mPage = 1;
            map.put("page", String.valueOf(mPage));
            mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing10037" + map.toString();
        }
        setBaseRequestParams(mCacheUrl, loadtag);
        // The parameters go out as the map's toString form, such as {pagesize=10, page=1} in
        // HashMap order, wrapped by PacketUtil under request code 10037.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10037", "", map.toString()));
        x.http().post(params, this);
    }
}
