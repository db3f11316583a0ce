/*
 * Shows a paged, pull-to-refresh list of buy requests for the city stored in preferences, using
 * the request and refresh cycle of BaseFragmentRefreshLoad. LoadResultData posts a request with
 * command code 10007 and passes the fragment itself as the callback. disposeResultData parses the
 * reply into SupplyInfoBean items appended to mList, which commonAdapter renders. initData must
 * run before any load, because it creates mList and the adapter that the parse and notify
 * overrides use. Each row shows contact details, a call button that checks the CALL_PHONE
 * permission and reports the call to the server, and an image grid that opens a full-screen
 * viewer.
 */
package com.torvelio.qipeibao.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.DetailedActivity;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.ViewpageActiviy;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.bean.SupplyInfoBean;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabFg_buy extends BaseFragmentRefreshLoad {
    private CommonAdapter<SupplyInfoBean> commonAdapter;
    private CommonAdapter<SupplyInfoBean.ImagesBean> gridViewAdapter;
    /**
     * Click times for the title bar; initData's listener compares them to decide whether a tap
     * scrolls the list to the top.
     */
    long mLastTime = 0;
    long mCurTime = 0;
    private List<SupplyInfoBean> mList;
    static TabFg_supply mFragment;
    private RelativeLayout mTitleLayout;
    /**
     * Holds the bean being built during parsing; it is replaced for every entry, so after a parse
     * it is the last entry of the page.
     */
    private SupplyInfoBean info;
    private String xuanCity;
    /**
     * A new list is created for every parsed entry, so no two rows share an image list.
     */
    private List<SupplyInfoBean.ImagesBean> mGrid;
    /**
     * Set when the image viewer is opened so that onResume keeps the scroll position on return;
     * cleared in onDestroyView.
     */
    private boolean isSeePicture = false;
    /**
     * Request code given to requestPermissions when the call permission is asked for in getCall.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private int mPageSize = 10;
    /**
     * Current page number; LoadResultData resets it to 1 on a refresh and increments it on a
     * load-more.
     */
    private int mPage = 1;

    private boolean isRequireCheck;
    private static final int PERMISSION_REQUEST_CODE = 0;


    @Override
    protected View initView(LayoutInflater inflater) {
        // The root view is kept in mRootView because initData looks up the title bar in it.
        mRootView = inflater.inflate(R.layout.frg_main_buy, null);
        return mRootView;
    }

    @Override
    public void initData() {
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.buy_title_layout);
        setRefreshLoadListView();
        mList = new ArrayList<>();
        // The city is read from the "citymo" preference only here, so a new city takes effect only
        // when initData runs again.
        xuanCity = (String) PreferencesUtil.get(getActivity(), "citymo", "南昌");
        initAutoListView();
        // Any value other than 1 loads the first page.
        LoadResultData(0);
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After each accepted tap both times are reset to 0, so the next tap compares the
                // current clock against 0 and passes the 300 ms check again.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime >= 300) {
                    mCurTime = 0;
                    mLastTime = 0;
                    // Any pending message 1 is dropped before message 2 is queued; the handler
                    // acts only on message 2, which scrolls to the top.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    void clearResultData() {
        // Clears the rows so that a refreshed first page is not appended after the old results.
        mList.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {
        try {
            Log.e("=====显示求购界面的数据json=====", "" + result);
            // A missing "is_delete" or "list" key throws and is caught below, so nothing from this
            // reply is added.
            String is_delete = result.getString("is_delete");
            JSONArray array = result.getJSONArray("list");
            // Each list entry becomes one bean; a missing field throws mid-loop, and entries
            // already added before it stay in mList.
            if (StringUtil.isJSONArrayNotEmpty(array)) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject shu = array.getJSONObject(i);
                    info = new SupplyInfoBean();
                    info.setId(shu.getInt("id"));
                    info.setContent(shu.getString("content"));
                    info.setTime(shu.getString("add_time"));
                    info.setOrdid(shu.getInt("ordid"));
                    info.setStatus(shu.getInt("status"));
                    info.setMobile(shu.getString("mobile"));
                    info.setAddress(shu.getString("address"));
                    info.setUid(shu.getInt("uid"));
                    info.setType(shu.getInt("type"));
                    info.setName(shu.getString("companyname"));
                    info.setHeadimg(shu.getString("head"));
                    JSONArray images = shu.getJSONArray("images");
                    mGrid = new ArrayList<>();
                    for (int j = 0; j < images.length(); j++) {
                        JSONObject image = images.getJSONObject(j);
                        SupplyInfoBean.ImagesBean bean = new SupplyInfoBean.ImagesBean();
                        bean.setUrl(image.getString("img"));
                        mGrid.add(bean);
                    }
                    info.setmGrid(mGrid);
                    mList.add(info);
                }
                // Resets the "qiugou" flag that onResume checks before re-running initData.
                PreferencesUtil.put(getActivity(), "qiugou", "0");
                // A server value of "1" marks the user as logged out; the call button reads
                // Login_State before dialing.
                if (is_delete.equals("1")) {
                    PreferencesUtil.put(getActivity(), "Login_State", false);
                }
               Log.e("====mList====", "" + mList.size());
                EmptyView.setVisibility(View.GONE);
                // Passes the number of entries on this page, e.g. 10 for a full page of mPageSize,
                // to the list view.
                mAutoListView.setResultSize(array.length());
            } else {
                // An empty page reports 0 results, and the empty view appears only when the
                // adapter holds no rows at all, so an empty later page keeps the earlier rows on
                // screen.
                mAutoListView.setResultSize(0);
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("显示求购界面的错误信息======", "" + e);
        }
    }

    @Override
    void notifyDataSetChanged() {
        // Refreshes the rows from mList and marks the first load as done.
        commonAdapter.notifyDataSetChanged();
        setFirstLoad(false);
    }

    @Override
    void LoadResultData(int what) {
        Log.e("===加载what===", "" + what);
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            data.put("type", "1");
            data.put("pagesize", mPageSize);
            data.put("city", xuanCity);
            // what == 1 asks for the next page: after pages 1 and 2 mPage becomes 3 and mCacheUrl
            // is cleared; any other value restarts at page 1 with mCacheUrl built from a fixed
            // prefix plus the request JSON, so it differs by city and page size.
            if (what == 1) {
                mPage++;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "";
            } else {
                mPage = 1;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing100071" + data.toString();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Hands what and mCacheUrl to the base class before the request is posted.
        setBaseRequestParams(mCacheUrl, what);
        // The JSON data is wrapped by PacketUtil with command code 10007 in the "requestData" form
        // field.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10007", "", data.toString()));
        x.http().post(params, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // The shared flag is cleared before reloading so that page 1 is reloaded only once per
        // flag.
        if (AppConfig.isSendBuy) {
            AppConfig.isSendBuy = false;
            LoadResultData(0);
        }
        // Returning from the image viewer keeps the current scroll position; any other resume
        // scrolls to the top.
        if (!isSeePicture) {
            mAutoListView.smoothScrollToPosition(0);
        }
        // A "qiugou" value of "1" re-runs initData, which rebuilds mList and the adapter and
        // reloads page 1.
        if (((String) PreferencesUtil.get(getActivity(), "qiugou", "0")).equals("1")) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Buy_onDestroyView", "onDestroyView");
        isSeePicture = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    private void initAutoListView() {
        commonAdapter = new CommonAdapter<SupplyInfoBean>(getActivity(), mList, R.layout.supply_list_item) {
            @Override
            public void convert(ViewHolder mHolder, SupplyInfoBean item, final int position) {
                final LinearLayout bodaLiner = (LinearLayout) mHolder.getView(R.id.supply_list_item_boda);
                final TextView mTvMobile = (TextView) mHolder.getConvertView().findViewById(R.id.supply_list_item_mobile);
                final NoScrollGridView mGridview = (NoScrollGridView) mHolder.getConvertView().findViewById(R.id.supply_list_gridview);
                final ImageView head = (ImageView) mHolder.getConvertView().findViewById(R.id.supply_list_item_headimg);
                LinearLayout mLyLocationLayout=(LinearLayout)mHolder.getConvertView().findViewById(R.id.supply_list_item_locationLayout);
                TextView view1 = (TextView) mHolder.getConvertView().findViewById(R.id.supply_list_item_location);
                // Head paths containing "data/attachment" are relative and get the server host
                // prefixed; other values are loaded as given, and an empty value is passed as null
                // so only the placeholder shows.
                if (item.getHeadimg().contains("data/attachment")) {
                    Picasso.with(getActivity()).load("http://api.example" + item.getHeadimg()).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(head);
                } else {
                    Picasso.with(getActivity()).load(StringUtil.isEmpty(item.getHeadimg()) ? null : item.getHeadimg()).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(head);
                }
                // org.json returns the text "null" for a JSON null, so that text is treated as a
                // missing company name.
                if (item.getName().equals("null")) {
                    mHolder.setText(R.id.supply_list_item_name, "未设置");
                } else {
                    mHolder.setText(R.id.supply_list_item_name, item.getName());
                }
                // The location row is hidden when the address is empty or the text "null".
                if (item.getAddress().equals("") || item.getAddress().equals("null")) {
                    mLyLocationLayout.setVisibility(View.GONE);
                } else {
                    mLyLocationLayout.setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.supply_list_item_location, item.getAddress());
                }
                if (item.getMobile().equals("") || item.getMobile().equals("null")) {
                    mHolder.setText(R.id.supply_list_item_mobile, "未设置联系方式");
                } else {
                    mHolder.setText(R.id.supply_list_item_mobile, item.getMobile());
                }
                // The stored add_time is converted to a readable date by DateUtil.
                mHolder.setText(R.id.supply_list_item_time, DateUtil.timeStamp2Date(item.getTime()));
                mHolder.setText(R.id.supply_list_item_content, item.getContent());
                Log.e("====每个item中的数量=====", "" + item.getmGrid().size());
                // The button is disabled before getCall runs, and each branch of getCall enables
                // it again, so repeated taps cannot start overlapping calls.
                bodaLiner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLogin = (boolean) PreferencesUtil.get(getActivity(), "Login_State", false);
                        if (isLogin) {
                            bodaLiner.setEnabled(false);
                            getCall(item.getUid() + "", mTvMobile.getText().toString(), bodaLiner);

                        } else {
                            // Without a login, a two-button dialog is shown; the right button
                            // opens the login screen.
                            CommonDialog dialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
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
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), LoginActivitynew.class);
                                    startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    }
                });

                // A new grid adapter is built on every row bind, over that row's own image list.
                gridViewAdapter = new CommonAdapter<SupplyInfoBean.ImagesBean>(mContext, item.getmGrid(), R.layout.detailed_gridview_item) {
                    @Override
                    public void convert(ViewHolder mHolder, final SupplyInfoBean.ImagesBean item, int position) {
                        final ImageView mIvMag = (ImageView) mHolder.getConvertView().findViewById(R.id.detailed_gridview_img);
                        // Image paths are relative and get the server host prefixed.
                        Glide.with(getActivity()).load("http://api.example" + item.getUrl())
                                .placeholder(R.mipmap.item_def_gray).error(R.mipmap.item_def_gray).into(mIvMag);
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        // A 1080-pixel-wide screen gives 270-pixel square cells; the cast below
                        // requires the image to sit in a LinearLayout.
                        int setWith = screenWidth / 4;
                        // 图片宽高都设为屏幕宽度的四分之一
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvMag.getLayoutParams();
                        linearParams.height = setWith;
                        linearParams.width = setWith;
                        mIvMag.setLayoutParams(linearParams);
                    }
                };
                mGridview.setAdapter(gridViewAdapter);
                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        ArrayList<String> pList = new ArrayList<>();
                        // position is the row captured from convert and position2 is the tapped
                        // image, so the viewer gets all of that row's image paths and starts at
                        // the tapped one.
                        for (int i = 0; i < mList.get(position).getmGrid().size(); i++) {
                            pList.add(mList.get(position).getmGrid().get(i).getUrl());
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putStringArrayList("TouchImageList", pList);
                        mBundle.putInt("TouchImagePosition", position2);
                        Intent intent = new Intent(mContext, ViewpageActiviy.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        // Keeps onResume from scrolling to the top when the viewer closes.
                        isSeePicture = true;
                    }
                });
            }
        };
        mAutoListView.setAdapter(commonAdapter);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the bundle DetailedActivity.bundle builds from 1
                // and the tapped item.
                gotoAct(DetailedActivity.bundle(1, mList.get(position)), DetailedActivity.class);
            }
        });
        mAutoListView.setFootViewLine(View.GONE);
    }

    /**
     * 获取拨打电话
     */
    private void getCall(String dianpu_id, String phoneNumber, final LinearLayout layout) {
        // Check if we have call phone permission
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the method either opens this app's system settings page when
            // a rationale should be shown, or requests the permission with code 1; both paths
            // return, so no call is placed and nothing is reported.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CALL_PHONE)) {
                ToastUtil.TextToast("请授权，允许拨打电话！");
                // 构建一个包含app信息的Intent
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                getActivity().startActivity(intent);
                layout.setEnabled(true);
                return;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                layout.setEnabled(true);
                return;
            }
        } else {
            // With the permission granted, ACTION_CALL dials the number directly, without a dialer
            // confirmation.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            getActivity().startActivity(intent);
            layout.setEnabled(true);
        }
        // From the row button the id is an int turned into text, so it is never empty there and
        // the call is always reported.
        if (dianpu_id.length() > 0) {
            String s = (String) PreferencesUtil.get(getActivity(), "User_Id", "");
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            try {
                data.put("mobile", phoneNumber);
                data.put("dianpu_id", dianpu_id);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Reports the dialed number and the shop id with command code 10019.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10019", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(getActivity()) {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.e("========显示拨打电话信息json========", "" + json);
                        JSONObject result = new JSONObject(json);
                        // The reply is parsed only as a check; a parse failure is logged and skips
                        // the preference write.
                        PreferencesUtil.put(mContext, "phone", "flase");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("显示拨打电话的错误信息======", "" + e);
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);
                    // Errors are passed to the default callback first, then logged.
                    Log.e("WhaatMEssage", "" + throwable.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Handles only message 2, sent by the title bar tap, by scrolling the list to the top.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    mAutoListView.smoothScrollToPosition(0);
                    break;

            }
        }

        ;
    };
}
