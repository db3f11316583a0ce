/*
 * Shows the cities the server reports as open in a grid and saves the user's choice to
 * preferences. getShu posts a request and, in its callback, appends one XuanzeBean per returned
 * title to mList, then refreshes the adapter that getAdaper built over the same list. A choice
 * comes either from tapping a grid cell or from the button labelled with the stored "city"
 * preference. The button only accepts that city if it appears in mList. Both paths write the name
 * under "citymo", set "xuanze" to "1", and finish the activity.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.XuanzeBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XaunzeCityActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton fanhui;
    private Button mBtDing;
    private GridView mGridview;
    /**
     * Shared by the request callback, the adapter and both click handlers. It starts empty, so
     * until the response arrives the grid shows nothing and the button check cannot match.
     */
    private List<XuanzeBean> mList;
    private CommonAdapter<XuanzeBean> commonAdapter;
    private XuanzeBean bean;
    /**
     * Read once in onCreate from the "city" preference, defaulting to 南昌. It is both the button
     * label and the value the button tries to confirm.
     */
    private String city;
    private RelativeLayout shoulayout;
    /**
     * Stays null unless the button handler finds city among the server names; once set it keeps
     * that value for later clicks.
     */
    private String xuancity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xuanze_city);
        fanhui = (ImageButton) findViewById(R.id.xuanze_leftBtn);
        shoulayout = (RelativeLayout) findViewById(R.id.xuan_title);
        mBtDing = (Button) findViewById(R.id.xuanzhe_dingwei);
        mGridview = (GridView) findViewById(R.id.xuanze_gridview);
        fanhui.setOnClickListener(this);
        mBtDing.setOnClickListener(this);
        mList = new ArrayList<>();
        // The stored string is parsed to an int. At 5 or above the title bar is 40dp tall; below 5
        // it is 63dp and fits system windows.
        String VERSION = (String) PreferencesUtil.get(this, "VERSION", "5");
        int version = Integer.valueOf(VERSION);
        if (version >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        city = (String) PreferencesUtil.get(this, "city", "南昌");
        mBtDing.setText(city);
        // The post is asynchronous, so getAdaper creates commonAdapter before the response handler
        // calls notifyDataSetChanged on it.
        getShu();
        getAdaper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanze_leftBtn:
                finish();
                break;
            case R.id.xuanzhe_dingwei:
                // Example: with city 南昌 and names [北京, 南昌], the second pass sets xuancity to 南昌.
                // With no match, or an empty list, xuancity is left unchanged.
                for (int i = 0; i < mList.size(); i++) {
                    String shu = mList.get(i).getName();
                    if (city.equals(shu)) {
                        xuancity = city;
                    }
                }
                // If xuancity is still null, equals returns false and the "not yet online" toast
                // shows instead of saving.
                if (city.equals(xuancity)) {
                    PreferencesUtil.put(this, "citymo", city);
                    PreferencesUtil.put(this, "xuanze", "1");
                    finish();
                } else {
                    ToastUtil.TextToast("你所在的城市还没上线商家");
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so commonAdapter has been assigned here.
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * 请求开放的城市接口
     */
    private void getShu() {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject objectdis = new JSONObject();
        // The body is an empty JSON object, wrapped by PacketUtil under request code "10050" and
        // sent as the "requestData" form field.
        String requestDatadis = PacketUtil.getRequestPacket(this, "10050", "", objectdis.toString());
        params.addBodyParameter("requestData", requestDatadis);
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("========显示开放城市的json========", json + "");
                    JSONObject jsonobject = new JSONObject(json);
                    // Expects data.list to be an array of objects, each with a "title". A missing
                    // key throws JSONException, which is caught below.
                    JSONObject date = jsonobject.getJSONObject("data");
                    Log.e("标题", date + "==================");
                    JSONArray array = date.getJSONArray("list");
                    Log.e("数组", array + "==================");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject shu = array.getJSONObject(i);
                        bean = new XuanzeBean();
                        bean.setName(shu.getString("title"));
                        Log.e("上线的城市",shu.getString("title") + "==================");
                        // Appends without clearing, so names added before a failing item remain in
                        // the list.
                        mList.add(bean);
                    }
                    ToastUtil.TextToast(mList.size() + "");
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("显示开放城市的的错误信息======", e + "");
                }
            }
        });
    }

    private void getAdaper() {
        // Each cell shows the name at its position in mList.
        commonAdapter = new CommonAdapter<XuanzeBean>(this, mList, R.layout.item_city) {
            @Override
            public void convert(ViewHolder mHolder, XuanzeBean item, int position) {
                TextView name = (TextView) mHolder.getConvertView().findViewById(R.id.city);
                name.setText(mList.get(position).getName());
            }
        };
        mGridview.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No check against city is needed here, because every cell comes from the server
                // list. The same two preferences as the button path are written.
                PreferencesUtil.put(XaunzeCityActivity.this, "citymo", mList.get(position).getName());
                PreferencesUtil.put(XaunzeCityActivity.this, "xuanze", "1");
                finish();
            }
        });
    }


}
