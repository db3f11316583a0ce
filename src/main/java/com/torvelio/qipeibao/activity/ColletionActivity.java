/*
 * Shows the user's saved merchants in a paged list, lets the user pick some in an edit mode, and
 * deletes the picked ones on the server. Pages are fetched with service code 10020 and parsed by
 * disposeResultData into mList, which the adapter shares, so each change to mList is followed by
 * notifyDataSetChanged. Edit mode flips the static ColletionAdapter.isShow flag and shows the
 * bottom bar. Checked ids collect in numList, which onChekbox and the select-all box keep in step
 * with the row flags. Deleting joins numList into a comma list, posts it with code 10021 and then
 * reloads from page one.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.ColletionAdapter;
import com.torvelio.qipeibao.bean.ColletionBean;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件名：ColletionActivity
 * 功能：我的收藏
 */
public class ColletionActivity extends BaseActivityRefreshLoad implements ColletionAdapter.OnItemWhereClickListener {

    @Bind(R.id.colletion_fanhui)
    TextView colletionFanhui;
    @Bind(R.id.colletion_bianji)
    TextView colletionBianji;
    @Bind(R.id.autoListView)
    AutoListView autoListView;
    @Bind(R.id.colletion_checkbox)
    CheckBox colletionCheckbox;
    @Bind(R.id.colletion_detele)
    TextView colletionDetele;
    @Bind(R.id.colletion_layou)
    LinearLayout colletionLayou;
    /**
     * Created once in initAutoListView and reads the same mList instance that the rest of the
     * class mutates.
     */
    private ColletionAdapter adapter;
    private List<ColletionBean> mList;
    private int mPageSize = 10;
    private int mPage = 1;
    private Boolean textvie;
    private LinearLayout shoulayout;
    private String selectedIds;
    /**
     * Ids of the checked rows in the order they were checked; listToString turns it into the ids
     * sent for deletion.
     */
    private List numList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colletion);
        // Binding must happen before any bound view is used below, such as hiding colletionLayou.
        ButterKnife.bind(this);

        shoulayout = (LinearLayout) findViewById(R.id.colletion_layout);

        setRefreshLoadListView();
        // mList is created before initAutoListView because the adapter keeps this same list
        // instance.
        mList = new ArrayList<>();
        numList = new ArrayList();
        initAutoListView();
        colletionLayou.setVisibility(View.GONE);
        // what 0 starts from page one and records a cache key; see LoadResultData.
        LoadResultData(0);

        // The stored VERSION text, default "5", picks the header height: 5 or above gives 40dp,
        // anything lower gives 63dp and lets the header fit the system windows. Integer.valueOf
        // throws if the stored text is not a number.
        String version = (String) PreferencesUtil.get(ColletionActivity.this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ColletionActivity.this, 40.0f)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ColletionActivity.this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    private void initAutoListView() {
        // isShow is static, so this puts it back to true, the value used outside edit mode, each
        // time this screen sets up its list, whatever value was left there before.
        ColletionAdapter.isShow = true;
        adapter = new ColletionAdapter(this, mList);
        adapter.setOnItemWhereClickListenr(this);
        autoListView.setAdapter(adapter);
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose is_sj is "0" only show a toast; any other value opens the detail
                // screen with the row's concern id passed under the key "id".
                if (mList.get(position).getIs_sj().equals("0")) {
                    ToastUtil.TextToast("该商家已下架！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mList.get(position).getConcren_id());
                    gotoActivity(bundle, IndexDetailItemActivity.class);
                }
            }
        });
    }

    @Override
    void clearResultData() {
        mList.clear();
        // The rows come back unchecked, so no id or select-all stays selected.
        numList.clear();
        colletionCheckbox.setChecked(false);
    }

    @Override
    void disposeResultData(JSONObject result) {
        try {
            Log.e("我的收藏json=========", "" + result);
            // getJSONArray throws when "list" is missing; the throw lands in the catch and leaves
            // the rows and the empty view unchanged.
            JSONArray array = result.getJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(array)) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ad = array.optJSONObject(i);

                    // optString gives "" for a missing key, so a row with absent fields still
                    // becomes a bean.
                    String id = ad.optString("id");
                    String concern_id = ad.optString("concern_id");
                    String uid = ad.optString("uid");
                    String head = ad.optString("head");
                    String is_sj = ad.optString("is_sj");
                    String companyname = ad.optString("companyname");
                    String grade = ad.optString("grade");
                    String zyyw = ad.optString("zyyw");
                    String hits = ad.optString("hits");
                    String contactnum = ad.optString("contactnum");
                    String comments = ad.optString("comments");

                    // Every new row starts unchecked, and head becomes a full image URL by
                    // prefixing the host.
                    ColletionBean colletionBean = new ColletionBean(id,
                            false,
                            "http://app.example/" + head,
                            companyname,
                            zyyw,
                            hits,
                            contactnum,
                            comments,
                            grade,
                            concern_id,
                            is_sj);
                    // Rows are appended, so a later page adds to the rows already in mList.
                    mList.add(colletionBean);
                }
                EmptyView.setVisibility(View.GONE);
                // The list view is told how many rows this page brought, e.g. 10 for a full page
                // or 4 for a short last page.
                autoListView.setResultSize(array.length());
            } else {
                autoListView.setResultSize(0);
                // An empty reply shows the empty view only when nothing is listed yet; an empty
                // later page keeps the loaded rows visible.
                if (adapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void LoadResultData(int what) {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("pagesize", mPageSize + "");
        if (what == 1) {
            // The page counter advances before the request is sent, e.g. from 2 to 3, and goes out
            // with pagesize 10.
            mPage = mPage + 1;
            data.put("page", String.valueOf(mPage));
            // Later pages pass an empty cache key, so only the first-page request carries one.
            mCacheUrl = "";
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            // The first-page key joins the URL, the service code and the map's text, so it is the
            // same for every page-one request.
            mCacheUrl = "http://app.example/app.php?m=App&c=api&a=processing" + "10020" + data.toString();
        }
        // setBaseRequestParams receives the key and mode before posting, and the activity itself
        // is the callback that handles the reply.
        setBaseRequestParams(mCacheUrl, what);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(ColletionActivity.this, "10020", "", data.toString()));
        x.http().post(params, this);
    }

    @OnClick({R.id.colletion_fanhui, R.id.colletion_bianji, R.id.colletion_checkbox, R.id.colletion_detele})
    public void onViewClicked(View view) {
        textvie = false;
        switch (view.getId()) {
            case R.id.colletion_fanhui://返回
                finish();
                break;
            case R.id.colletion_bianji://编辑 , //完成
                // The button's own text holds the mode: "编辑" enters edit mode and "完成" leaves it.
                if (colletionBianji.getText().toString().equals("编辑")) {
                    colletionBianji.setText("完成");
                    colletionLayou.setVisibility(View.VISIBLE);
                    // The static flag is false while editing and goes back to true on leaving;
                    // notifyDataSetChanged below redraws the rows after either change.
                    ColletionAdapter.isShow = false;
                } else if (colletionBianji.getText().toString().equals("完成")) {
                    ColletionAdapter.isShow = true;
                    colletionBianji.setText("编辑");
                    colletionLayou.setVisibility(View.GONE);
                    // Leaving edit mode unchecks every row and empties numList, so no selection
                    // carries into the next edit.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheckBox(false);
                    }
                    colletionCheckbox.setChecked(false);
                    numList.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.colletion_checkbox://设置checkBox全选
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state.
                if (colletionCheckbox.isChecked() == true) {
                    // numList is cleared first so select-all does not add ids twice, e.g. when two
                    // rows were already checked by hand.
                    numList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheckBox(true);
                        numList.add(mList.get(i).getId());
                    }
                } else {
                    numList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheckBox(false);

                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.colletion_detele:
                initDialog();
                break;
        }
    }

    /**
     * Called by the adapter for row i; it toggles that row and keeps numList and the select-all
     * box in step with it.
     */
    @Override
    public void onChekbox(int i) {
        final ColletionBean bean = mList.get(i);
        // The flag is flipped first, so the branch below sees the row's new state.
        bean.setCheckBox(!bean.getCheckBox());

        if (bean.getCheckBox()) {
            bean.setCheckBox(true);
            numList.add(bean.getId());
        } else {
            bean.setCheckBox(false);
            // remove deletes the first entry equal to this row's id.
            numList.remove(bean.getId());
        }

        // Select-all is ticked only when every row is checked, e.g. 3 of 3; with 2 of 3 it is
        // cleared.
        if (numList.size() == mList.size()) {
            colletionCheckbox.setChecked(true);
        } else {
            colletionCheckbox.setChecked(false);
        }
    }

    private void initDialog() {
        CommonDialog mDialog = new CommonDialog(ColletionActivity.this, R.style.MyDialogStyle);
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setContent("确认删除吗？");
        mDialog.setRightBtnText("确定");
        mDialog.setLeftBtnText("取消");
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                // The joined ids are kept in selectedIds, which cancelDate sends.
                selectedIds = listToString(numList);
                // With nothing selected the dialog stays open and a toast asks for at least one
                // choice.
                if (selectedIds.length() == 0) {
                    ToastUtil.TextToast("删除至少要选择一个");
                } else {
                    cancelDate();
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

    private void cancelDate() {
        RequestParams params = new RequestParams("http://app.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            // ids goes as one comma-separated string, e.g. "7,9,12".
            data.put("ids", selectedIds);
            Log.e("=================", "删除id: " + selectedIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(ColletionActivity.this, "10021", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(ColletionActivity.this) {

            @Override
            public void onSuccess(String json) {
                Log.e("删除收藏json=========", "" + json);
                ToastUtil.TextToast("删除成功");
                // After deleting, both lists are emptied and the bar is hidden before page one is
                // fetched again, so removed rows do not stay on screen.
                numList.clear();
                mList.clear();
                adapter.notifyDataSetChanged();
                colletionLayou.setVisibility(View.GONE);
                LoadResultData(0);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                Log.e("WhatMessage", throwable.getMessage() + "");
            }
        });
    }

    /**
     * Joins items with commas and no trailing comma, e.g. [7, 9, 12] becomes "7,9,12"; null or
     * empty gives "", which initDialog treats as nothing selected.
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
}
