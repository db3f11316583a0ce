/*
 * Shows a paged list of phone contact records in two tabs, outgoing (type "1", request code 10029)
 * and incoming (type "2", request code 10030), and lets the user tick rows and delete them (code
 * 10031). LoadResultData posts a page request to one shared endpoint with this activity as
 * callback. disposeResultData turns a reply's list array into MyLinkBean rows in mlistdata, which
 * MyLinkAdapter displays. The type field decides both which request is sent and how a reply is
 * parsed, so it must be set before LoadResultData runs. numList holds the ids of ticked rows and
 * is kept in step by the row callback, the select-all box, edit mode and tab switches.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.MyLinkAdapter;
import com.torvelio.qipeibao.bean.MyLinkBean;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;
import com.torvelio.qipeibao.widget.CallPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BusinessMyLinkActivity extends BaseActivityRefreshLoad implements MyLinkAdapter.OnItemWhereClickListener {

    @Bind(R.id.mylink_bianji)
    TextView mylinkBianji;//编辑
    @Bind(R.id.autoListView)
    AutoListView autoListView;
    @Bind(R.id.rb0)
    RadioButton rb0;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.index_detail_title_tv)
    LinearLayout indexDetailTitleTv;
    /**
     * The adapter is built over this same list object, so adding or clearing rows followed by
     * notifyDataSetChanged is what updates the screen.
     */
    private List<MyLinkBean> mlistdata;
    private MyLinkAdapter adapter;
    /**
     * Sent as pagesize with every request; mPage is reset to 1 by a first-page load and raised by
     * one for each further page.
     */
    private int mPageSize = 10;
    private int mPage = 1;
    @Bind(R.id.mylink_checkbox)
    CheckBox mylinkCheckbox;
    @Bind(R.id.mylink_detele)
    TextView mylinkDetele;
    @Bind(R.id.mylink_layou)
    LinearLayout mylinkLayou;
    /**
     * Ids of the ticked rows in tick order; initDialog joins them with commas into selectedIds
     * when deleting.
     */
    private List numList;
    /**
     * Current tab: "1" for outgoing calls (rb0), "2" for incoming calls (rb1).
     */
    String type = "1";
    private String dianpu;
    private String selectedIds;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_mylink);
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.busines_layout);
        setRefreshLoadListView();
        mlistdata = new ArrayList<MyLinkBean>();
        numList = new ArrayList();
        // rb0 is checked before the change listener is attached below, so this starts no load; the
        // first page comes from LoadResultData(0) further down.
        rb0.setChecked(true);
        MyLinkAdapter.isShow = true;
        adapter = new MyLinkAdapter(BusinessMyLinkActivity.this, mlistdata);
        adapter.setOnItemWhereClickListenr(this);
        autoListView.setAdapter(adapter);
        //跳转详情
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose own type is "2" open the detail screen; the id passed is
                // dianpu_id on the outgoing tab and uid on the incoming tab, the same choice
                // onCallPhone makes.
                if (mlistdata.get(position).getType().equals("2")) {
                    Bundle bundle = new Bundle();
                    if (type.equals("1")) {
                        Log.e("----type1", "" + mlistdata.get(position).getDianpu_id());
                        bundle.putString("id", mlistdata.get(position).getDianpu_id());
                    } else {
                        Log.e("----type-else", "" + mlistdata.get(position).getUid());
                        bundle.putString("id", mlistdata.get(position).getUid());
                    }
                    gotoActivity(bundle, IndexDetailItemActivity.class);
                } else {
                    ToastUtil.TextToast("该用户不是商家！");
                }
            }
        });
        mylinkLayou.setVisibility(View.GONE);

        LoadResultData(0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A tab switch drops the ticked ids and the old rows, then loads page 1 of the
                // other record type; type must change before LoadResultData, which reads it.
                numList.clear();
                switch (checkedId) {
                    case R.id.rb0:
                        mlistdata.clear();
                        type = "1";
                        LoadResultData(0);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb1:
                        mlistdata.clear();
                        type = "2";
                        adapter.notifyDataSetChanged();
                        LoadResultData(0);
                        break;
                }
            }
        });

        // The stored VERSION string defaults to "5.0"; at 5 or above the layout is 40dp tall,
        // below 5 it is 63dp and also clips to padding and fits system windows, e.g. "4.4" gives
        // 63dp.
        String val = (String) PreferencesUtil.get(BusinessMyLinkActivity.this, "VERSION", "5.0");
        if (Double.valueOf(val) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(BusinessMyLinkActivity.this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(BusinessMyLinkActivity.this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    @Override
    void clearResultData() {
        mlistdata.clear();
        // The rows come back unchecked, so no id or select-all stays selected.
        numList.clear();
        mylinkCheckbox.setChecked(false);
    }

    /**
     * Both branches read the "list" array; if it is missing, getJSONArray throws a JSONException,
     * which is only logged, and the rows stay as they were.
     */
    @Override
    void disposeResultData(JSONObject data) {
        //拨打记录
        if (type.equals("1")) {
            try {
                Log.e("拨打记录json=========", "" + data);
                JSONArray array = data.getJSONArray("list");
                if (StringUtil.isJSONArrayNotEmpty(array)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ad = array.optJSONObject(i);
                        String uid = ad.optString("uid");
                        String id = ad.optString("id");
                        String dianpu_id = ad.optString("dianpu_id");
                        String add_time = ad.optString("add_time");
                        String head = ad.optString("head");
                        // This local is the row's own type and hides the field only inside the
                        // loop, so the tab value is untouched.
                        String type = ad.optString("type");
                        String companyname = ad.optString("companyname");
                        String mobile = ad.optString("mobile");
                        // Every parsed row starts unticked (false).
                        MyLinkBean myLinkBean = new MyLinkBean(id, false, head, companyname, mobile, add_time, type, dianpu_id,uid);
                        mlistdata.add(myLinkBean);
                    }
                    EmptyView.setVisibility(View.GONE);
                    // Tells the list view how many rows this batch held; a non-empty batch always
                    // hides the empty view.
                    autoListView.setResultSize(array.length());
                } else {
                    autoListView.setResultSize(0);
                    // An empty batch shows the empty view only when no rows are listed yet, so an
                    // empty later page keeps the earlier rows on screen.
                    if (adapter.getCount() == 0) {
                        EmptyView.setVisibility(View.VISIBLE);
                    } else {
                        EmptyView.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //来电记录
        } else if (type.equals("2")) {

            try {
                Log.e("来电记录json=========", "" + data);
                JSONArray array = data.getJSONArray("list");
                if (StringUtil.isJSONArrayNotEmpty(array)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ad = array.optJSONObject(i);
                        String uid = ad.optString("uid");
                        String id = ad.optString("id");
                        String dianpu_id = ad.optString("dianpu_id");
                        String add_time = ad.optString("add_time");
                        String head = ad.optString("head");
                        String type = ad.optString("type");
                        String companyname = ad.optString("companyname");
                        String mobile = ad.optString("mobile");
                        MyLinkBean myLinkBean = new MyLinkBean(id, false, head, companyname, mobile, add_time, type, dianpu_id,uid);
                        mlistdata.add(myLinkBean);
                    }
                    // A new adapter scrolls the list back to the top: only for the first page.
                    if (mWhat == 0) {
                        // The new adapter replaces the field, so later notifyDataSetChanged calls
                        // and edit-mode refreshes go to it.
                        adapter = new MyLinkAdapter(BusinessMyLinkActivity.this, mlistdata);
                        adapter.setOnItemWhereClickListenr(BusinessMyLinkActivity.this);
                        autoListView.setAdapter(adapter);
                    }
                    EmptyView.setVisibility(View.GONE);

                    autoListView.setResultSize(array.length());

                } else {
                    autoListView.setResultSize(0);
                    if (adapter.getCount() == 0) {
                        EmptyView.setVisibility(View.VISIBLE);
                    } else {
                        EmptyView.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                Log.e("错误信息", "" + e);
                e.printStackTrace();
            }
        }

    }

    @Override
    void notifyDataSetChanged() {
        // Goes through the adapter field, which an incoming-tab first page may have replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * what 1 asks for the next page: mPage goes up by one and the cache key is blank. Any other
     * value restarts at page 1 with a key built from the endpoint URL, the request code and the
     * map's string form. E.g. a first load followed by two next-page calls sends page 1, then 2,
     * then 3.
     */
    @Override
    void LoadResultData(int what) {
        //拨打记录接口10029
        if (type.equals("1")) {
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            Map<String, String> data = new HashMap<String, String>();
            data.put("pagesize", "" + mPageSize);
            if (what == 1) {
                mPage++;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "";

            } else {
                mPage = 1;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing" + "10029" + data.toString();
            }
            // The cache key and what go to setBaseRequestParams before the post, whose callback is
            // this activity.
            setBaseRequestParams(mCacheUrl, what);
            // The page map is serialised through its toString and wrapped by PacketUtil together
            // with the request code.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(BusinessMyLinkActivity.this, "10029", "", data.toString()));
            x.http().post(params, this);
            //来电记录接口10030
        } else if (type.equals("2")) {
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            Map<String, String> data = new HashMap<String, String>();
            data.put("pagesize", "" + mPageSize);
            if (what == 1) {
                mPage++;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "";

            } else {
                mPage = 1;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing" + "10030" + data.toString();
            }
            setBaseRequestParams(mCacheUrl, what);
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(BusinessMyLinkActivity.this, "10030", "", data.toString()));
            x.http().post(params, this);
        }
    }

    @OnClick({R.id.index_detail_title_leftBtn, R.id.mylink_bianji, R.id.mylink_detele, R.id.mylink_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.index_detail_title_leftBtn:
                finish();
                break;
            //编辑
            case R.id.mylink_bianji:
                // The edit button's text is its state: "编辑" enters edit mode and shows the delete
                // bar; "完成" leaves it, unticks every row and empties numList so nothing stays
                // selected. MyLinkAdapter.isShow is a static flag that is false only while
                // editing.
                if (mylinkBianji.getText().toString().equals("编辑")) {
                    mylinkBianji.setText("完成");
                    mylinkLayou.setVisibility(View.VISIBLE);
                    MyLinkAdapter.isShow = false;
                } else if (mylinkBianji.getText().toString().equals("完成")) {
                    MyLinkAdapter.isShow = true;
                    mylinkBianji.setText("编辑");
                    mylinkLayou.setVisibility(View.GONE);
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(false);
                    }
                    mylinkCheckbox.setChecked(false);
                    numList.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            //全选
            case R.id.mylink_checkbox:
                // isChecked already reflects this click. numList is emptied first so select-all
                // never adds an id twice.
                if (mylinkCheckbox.isChecked()) {
                    numList.clear();
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(true);
                        numList.add(mlistdata.get(i).getId());
                    }
                } else {
                    numList.clear();
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            //删除
            case R.id.mylink_detele:
                initDialog(type);
                break;

        }
    }

    @Override
    public void onChekbox(int i) {
        MyLinkBean bean = mlistdata.get(i);
        bean.setCheckBox(!bean.getCheckBox());
        if (bean.getCheckBox()) {
            bean.setCheckBox(true);
            numList.add(bean.getId());
        } else {
            bean.setCheckBox(false);
            numList.remove(bean.getId());
        }
        if (numList.size() == mlistdata.size()) {
            mylinkCheckbox.setChecked(true);
        } else {
            mylinkCheckbox.setChecked(false);
        }
    }

    @Override
    public void onCallPhone(int i) {
        // Opens the call popup with the row's phone and the same id the detail screen gets:
        // dianpu_id on the outgoing tab, uid on the incoming tab.
        new CallPopupWindow(this, mlistdata.get(i).getPhone(), type.equals("1") ? mlistdata.get(i).getDianpu_id() : mlistdata.get(i).getUid());
    }

    /**
     * Asks for confirmation before deleting, with type being the tab at click time. On confirm the
     * ticked ids are joined; with none ticked a toast is shown and the dialog stays open,
     * otherwise the delete request is sent and the dialog closes.
     */
    private void initDialog(final String type) {
        final CommonDialog mDialog = new CommonDialog(this, R.style.MyDialogStyle);
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setContent("确认删除吗？");
        mDialog.setRightBtnText("确定");
        mDialog.setLeftBtnText("取消");
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                selectedIds = listToString(numList);
                if (selectedIds.equals("")) {
                    ToastUtil.TextToast("删除至少要选择一个");
                } else {
                    cancelDate(type);
                    dialog.dismiss();
                }
            }

            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();

    }


    /**
     * Sends selectedIds and the tab type under code 10031. On success the ticked ids are dropped
     * and page 1 is reloaded via LoadResultData(0), which reads the type field, not this
     * parameter.
     */
    private void cancelDate(String type) {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("ids", selectedIds);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //删除电话接口10031
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(BusinessMyLinkActivity.this, "10031", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                Log.e("删除电话记录json=========", "" + json);

                ToastUtil.TextToast("删除成功");
                numList.clear();
                LoadResultData(0);
            }
        });
    }


    /**
     * list转string
     */
    public static String listToString(List list) {
        // Joins the items' string forms with commas and no trailing comma, e.g. [5, 8, 13] gives
        // "5,8,13"; a null or empty list gives an empty string, which initDialog treats as nothing
        // selected.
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

}
