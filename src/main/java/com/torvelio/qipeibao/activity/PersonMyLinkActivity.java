/*
 * Lists contact records fetched page by page from a server, and lets the user open a merchant,
 * place a call, or select records and delete them. The activity sends its own requests and passes
 * itself as the HTTP callback. The refresh base class drives the overridden clearResultData,
 * disposeResultData and notifyDataSetChanged hooks. An edit mode, toggled by the edit text, shows
 * a bottom bar with a select-all checkbox and a delete button. numList holds the ids of checked
 * rows and must stay in step with each row's checkbox flag. A successful delete reloads from page
 * one.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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

public class PersonMyLinkActivity extends BaseActivityRefreshLoad implements MyLinkAdapter.OnItemWhereClickListener {
    @Bind(R.id.mylink_bianji)
    TextView mylinkBianji;
    @Bind(R.id.autoListView)
    AutoListView autoListView;
    @Bind(R.id.mylink_checkbox)
    CheckBox mylinkCheckbox;
    @Bind(R.id.mylink_detele)
    TextView mylinkDetele;
    @Bind(R.id.mylink_layou)
    LinearLayout mylinkLayou;
    private MyLinkAdapter adapter;
    /**
     * Backing list shared with the adapter, so rows change in place and notifyDataSetChanged makes
     * them show.
     */
    private List<MyLinkBean> mlistdata;
    /**
     * Raw list of the ids of checked rows. It is joined by listToString into the comma-separated
     * ids sent for deletion.
     */
    private List numList;
    private RelativeLayout shoulayout;
    /**
     * Set from numList when delete is confirmed, and read by cancelDate.
     */
    private String selectedIds;
    private int mPageSize = 10;
    /**
     * Current page number. It is reset to 1 on a fresh load and incremented for each next-page
     * load.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_mylink);
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.person_myink_layout);
        setRefreshLoadListView();
        mlistdata = new ArrayList<>();
        numList = new ArrayList();
        // Static flag on the adapter class, so it is shared by every adapter instance. It is true
        // while not editing and false in edit mode.
        MyLinkAdapter.isShow = true;
        adapter = new MyLinkAdapter(this, mlistdata);
        adapter.setOnItemWhereClickListenr(this);
        autoListView.setAdapter(adapter);
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                // Only type "2" rows open the detail screen, keyed by their dianpu_id; any other
                // type shows a toast.
                if (mlistdata.get(position).getType().equals("2")){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", mlistdata.get(position).getDianpu_id());
                    gotoActivity(bundle1, IndexDetailItemActivity.class);
                }else {
                    ToastUtil.TextToast("该用户不是商家");
                }

            }
        });

        // The edit bar starts hidden and appears only when the edit text is switched to its
        // editing state.
        mylinkLayou.setVisibility(View.GONE);

        LoadResultData(0);
        // Same header sizing as other screens: a stored VERSION of 5 or higher gives 40dp, and a
        // lower one gives 63dp with fitsSystemWindows.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }

    }

    @Override
    void clearResultData() {

        // Empties the shared list without notifying the adapter; notifyDataSetChanged does that
        // separately.
        mlistdata.clear();
        // The rows come back unchecked, so no id or select-all stays selected.
        numList.clear();
        mylinkCheckbox.setChecked(false);
    }

    @Override
    void disposeResultData(JSONObject result) {
        try {
            Log.e("拨打记录json=========", ""+result);
            // Rows are appended rather than replacing earlier ones, so a next-page result extends
            // the list.
            JSONArray array = result.getJSONArray("list");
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
                    // Each row starts unchecked.
                    MyLinkBean myLinkBean = new MyLinkBean(id, false, head, companyname, mobile, add_time, type, dianpu_id, uid);
                    mlistdata.add(myLinkBean);
                }
                EmptyView.setVisibility(View.GONE);
                // The row count of this page is passed to the list view.
                autoListView.setResultSize(array.length());
            } else {
                // An empty page keeps the rows already shown. For example, if page 3 returns
                // nothing after two full pages, the empty view stays hidden because the adapter
                // still holds 20 rows.
                autoListView.setResultSize(0);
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

    // what 为 1 时加载下一页，否则从第一页重新加载
    @Override
    void LoadResultData(int what) {
        // Request code "10029" and the map's toString text form the payload. Only a fresh load
        // sets a cache key; next-page loads pass an empty one.
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("pagesize", "" + mPageSize);
        if (what != 1) {
            mPage = 1;
            // For example, after page 1 a next-page call makes mPage 2, and any other value of
            // what resets it to 1.
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://qpb.example/app.php?m=App&c=api&a=processing10029" + data.toString();
        } else {
            mPage++;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "";
        }
        setBaseRequestParams(mCacheUrl, what);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10029", "", data.toString()));
        // This activity is the callback, so the response goes through the base class before it
        // reaches the hooks above.
        x.http().post(params, this);
    }


    @OnClick({R.id.mylink_bianji, R.id.mylink_checkbox, R.id.mylink_detele, R.id.index_detail_title_leftBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_detail_title_leftBtn:
                finish();
                break;
            case R.id.mylink_bianji:
                // The button text doubles as the mode state; a text other than these two only
                // triggers a redraw.
                if (mylinkBianji.getText().toString().equals("编辑")) {
                    mylinkBianji.setText("完成");
                    mylinkLayou.setVisibility(View.VISIBLE);
                    MyLinkAdapter.isShow = false;
                } else if (mylinkBianji.getText().toString().equals("完成")) {
                    mylinkBianji.setText("编辑");
                    MyLinkAdapter.isShow = true;
                    mylinkLayou.setVisibility(View.GONE);
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(false);
                    }
                    mylinkCheckbox.setChecked(false);
                    numList.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.mylink_checkbox:
                // Select-all rebuilds numList from scratch. Checked puts every row's id in, so
                // with 3 rows numList holds 3 ids; unchecked leaves it empty.
                numList.clear();
                if (mylinkCheckbox.isChecked()) {
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(true);
                        numList.add(mlistdata.get(i).getId());
                    }
                } else {
                    for (int i = 0; i < mlistdata.size(); i++) {
                        mlistdata.get(i).setCheckBox(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.mylink_detele:
                // Deletion goes through a confirm dialog; the request is sent only when the right
                // button is pressed with at least one id selected.
                initDialog();
                break;
            default:
                break;


        }
    }

    @Override
    public void onChekbox(int i) {
        // Flips the row's flag, then adds or removes its id so numList matches the checked rows.
        MyLinkBean myLinkBean = mlistdata.get(i);
        myLinkBean.setCheckBox(!myLinkBean.getCheckBox());
        if (myLinkBean.getCheckBox()) {
            myLinkBean.setCheckBox(true);
            numList.add(myLinkBean.getId());
        } else {
            myLinkBean.setCheckBox(false);
            numList.remove(myLinkBean.getId());

        }
        // Select-all follows the selection: with 4 rows, checking the fourth makes sizes 4 and 4,
        // which ticks it, and unchecking any row clears it again.
        if (numList.size() == mlistdata.size()) {
            mylinkCheckbox.setChecked(true);
        } else {
            mylinkCheckbox.setChecked(false);
        }


    }


    private void initDialog() {
        final CommonDialog mDialog = new CommonDialog(this, R.style.MyDialogStyle);
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setContent("确认删除吗？");
        mDialog.setRightBtnText("确定");
        mDialog.setLeftBtnText("取消");
        mDialog.setTitleLayoutVisibility(View.GONE);
        mDialog.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                // An empty selection gives an empty string here, so the dialog shows a toast and
                // stays open.
                selectedIds = listToString(numList);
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

    /**
     * 删除选中的拨打记录
     */
    private void cancelDate() {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("ids", selectedIds);
            // Request code "10031" carries the joined ids and a fixed type of "1".
            data.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10031", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                Log.e("删除电话记录json=========", "" + json);
                ToastUtil.TextToast("删除成功");
                // Clears the selection and hides the edit bar, then reloads from the first page.
                numList.clear();
                mylinkLayou.setVisibility(View.GONE);
                LoadResultData(0);
            }
        });
    }

    /**
     * Joins the elements with commas and no trailing comma, so [a, b, c] gives "a,b,c". A null or
     * empty list gives an empty string.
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





    @Override
    public void onCallPhone(int i) {
        // Passes the tapped row's phone number and dianpu_id to a CallPopupWindow.
        new CallPopupWindow(this,  mlistdata.get(i).getPhone(),  mlistdata.get(i).getDianpu_id());
    }
}
