/*
 * Shows one supply or demand post. The header fields come straight from intent extras built by
 * bundle(), while the image grid is filled by a server request keyed on the post id. mList is the
 * same list the grid adapter holds: the request callback appends image beans to it and then
 * notifies the adapter. Tapping the phone number opens a call popup with that number.
 */
package com.torvelio.qipeibao.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.DetailedAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.DetailedBean;
import com.torvelio.qipeibao.bean.SupplyInfoBean;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.widget.CallPopupWindow;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：详情页
 */
public class DetailedActivity extends BaseActivity {
    private TextView mTvPhone;
    private ImageView mIvImg;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private GridView mGridview;
    private List<DetailedBean> mList;
    private DetailedAdapter adapter;
    /**
     * Holds the post id, read from the "type" extra.
     */
    private int type;
    private TextView mTvFanhui;

    /**
     * 供应(typename 2)、求购(typename 1)列表的一行打开详情页时带的参数
     */
    public static Bundle bundle(int typename, SupplyInfoBean item) {
        Bundle bundle = new Bundle();
        bundle.putInt("typename", typename);
        bundle.putInt("type", item.getId());
        bundle.putString("mobile", item.getMobile());
        bundle.putString("name", item.getName());
        bundle.putString("time", item.getTime());
        bundle.putString("content", item.getContent());
        bundle.putString("head", item.getHeadimg());
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detailed);

        mTvFanhui = (TextView) findViewById(R.id.detailed_fanhui);
        mTvName = (TextView) findViewById(R.id.detailed__name);
        mTvPhone = (TextView) findViewById(R.id.detailed__mobile);
        mTvTime = (TextView) findViewById(R.id.detailed__time);
        mTvContent = (TextView) findViewById(R.id.detailed__content);
        mIvImg = (ImageView) findViewById(R.id.detailed_headimg);
        mGridview = (GridView) findViewById(R.id.detailed_gridview);
        mTvFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the phone text as currently displayed, which is the mobile extra set in
                // onCreate.
                new CallPopupWindow(DetailedActivity.this,mTvPhone.getText().toString(), "");
            }
        });
        // The list is created before the adapter and handed to it. Later code only appends to this
        // same instance, so replacing it would disconnect the grid.
        mList = new ArrayList<DetailedBean>();
        adapter = new DetailedAdapter(DetailedActivity.this, mList);
        mGridview.setAdapter(adapter);
        // A transparent selector hides the grid's tap highlight.
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the screen stays blank and no request is made. The same happens for a
        // typename other than 1 or 2.
        if (bundle != null) {
            int typename = bundle.getInt("typename");
            if (typename == 1) {
                type = bundle.getInt("type");
                // The request starts before the header text is set. Its callback runs later, so
                // the ordering here does not affect what is displayed.
                getShu(type);
                mTvPhone.setText(bundle.getString("mobile"));
                mTvName.setText(bundle.getString("name"));
                String time =DateUtil.timeStamp2Date(bundle.getString("time"));
                mTvTime.setText(time);
                mTvContent.setText(bundle.getString("content"));
                String imgUrl = bundle.getString("head");
                // The head extra is appended to the server host prefix, and Picasso shows the
                // placeholder while the image loads.
                Picasso.with(this).load("http://api.example"+imgUrl).placeholder(R.mipmap.qg_example_head1).into(mIvImg);
            }else    if (typename == 2) {
                type = bundle.getInt("type");
                getShu(type);
                mTvPhone.setText(bundle.getString("mobile"));
                mTvName.setText(bundle.getString("name"));
                String time =DateUtil.timeStamp2Date(bundle.getString("time"));
                mTvTime.setText(time);
                mTvContent.setText(bundle.getString("content"));
                String imgUrl = bundle.getString("head");
                Picasso.with(this).load("http://api.example"+imgUrl).placeholder(R.mipmap.qg_example_head1).into(mIvImg);
            }
        }
    }

    private void getShu(int id) {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            Log.e("======ID======","" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10010", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(DetailedActivity.this) {
            @Override
            public void onSuccess(String json) {
                try {

                    Log.e("========显示供应界面的item的详细信息json========","" + json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.getJSONObject("data");
                    // The images array must sit under data.info. If any level is missing, an
                    // exception is caught below and the grid stays empty.
                    JSONObject info = data.getJSONObject("info");
                    JSONArray jsonarray = info.getJSONArray("images");
                    // The loop is skipped when the helper reports the array as empty. Each entry
                    // contributes only its img string to a new bean.
                    if (StringUtil.isJSONArrayNotEmpty(jsonarray)) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            DetailedBean bean = new DetailedBean();
                            JSONObject shu = jsonarray.getJSONObject(i);
                            bean.setHeadimg(shu.getString("img"));
                            Log.e("返回的数据图片===========",shu.getString("img"));
                            // Beans are appended without clearing the list first, so each call to
                            // getShu adds to whatever the grid already shows.
                            mList.add(bean);
                        }
                    }
                    // Notifies the adapter even when nothing was added.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("显示供应界面的错误信息======","" + e);
                }
            }
        });
    }
}
