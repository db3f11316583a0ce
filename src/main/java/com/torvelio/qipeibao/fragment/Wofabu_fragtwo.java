/*
 * Loads the current user's posted entries from the server in pages of ten, turns each JSON entry
 * and its images into WodefabuBean objects, and shows them in a refreshable list where every row
 * holds a grid of images. LoadResultData(0) restarts at page 1 and sets a cache key, while
 * LoadResultData(1) moves to the next page. The fragment passes itself as the HTTP callback and
 * applies results through its overridden hooks clearResultData, disposeResultData and
 * notifyDataSetChanged. Each row can open a call popup, open the edit screen, or delete the entry
 * after a confirmation dialog. Tapping a grid image opens the image viewer at that picture.
 */
package com.torvelio.qipeibao.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.BianjiActivity;
import com.torvelio.qipeibao.activity.ViewpageActiviy;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.bean.WodefabuBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.CallPopupWindow;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.torvelio.qipeibao.widget.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Wofabu_fragtwo extends BaseFragmentRefreshLoad {
    /**
     * Backs the row adapter: initAutoListView hands this list to the adapter, so initData creates
     * it first. disposeResultData appends to it and clearResultData empties it.
     */
    private List<WodefabuBean> mList;
    /**
     * Replaced with a new list for each parsed entry, and each bean keeps its own list, so after
     * parsing this field holds only the last entry's images.
     */
    private List<WodefabuBean.ImagesBean> mGrid;
    private CommonAdapter<WodefabuBean> commonAdapter;
    /**
     * Reassigned every time a row is bound, so it refers only to the grid adapter of the most
     * recently bound row.
     */
    private CommonAdapter<WodefabuBean.ImagesBean> gridcommonAdapter;
    private int mPageSize = 10;
    /**
     * One-based page number: load-more raises it by one and any other load resets it to 1.
     */
    private int mPage = 1;

    /**
     * Scratch bean reused while parsing; each loop pass points it at a newly created entry before
     * that entry is added to mList.
     */
    private WodefabuBean info;
    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.wofabu_fragtwo, null);
        return mRootView;
    }


    /**
     * The order matters: mList must exist before initAutoListView builds the adapter on it, and
     * the first request (what 0) goes out only after the adapter is in place.
     */
    @Override
    public void initData() {
        setRefreshLoadListView();
        mList = new ArrayList<>();
        initAutoListView();

        LoadResultData(0);
    }

    @Override
    void clearResultData() {
        mList.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {
        try {
            Log.e("========显示我的发布+的数据json========", result + "");
            JSONArray array = result.getJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(array)) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject shu = array.getJSONObject(i);
                    info = new WodefabuBean();
                    info.setId(shu.optInt("id"));
                    info.setName(shu.optString("companyname"));
                    info.setContent(shu.optString("content"));
                    info.setTime(shu.optString("add_time"));
                    info.setOrdid(shu.optString("ordid"));
                    info.setStatus(shu.optString("status"));
                    info.setMobile(shu.optString("mobile"));
                    info.setUid(shu.optInt("uid"));
                    info.setType(shu.optInt("type"));
                    info.setRead_auth(shu.optInt("read_auth"));
                    info.setAddress(shu.optString("address"));
                    info.setHead(shu.optString("head"));
                    info.setPanduan(shu.optString("usertype"));

                    // optJSONArray returns null when "images" is missing, and the emptiness check
                    // then leaves the entry with an empty image list.
                    JSONArray images = shu.optJSONArray("images");

                    // A fresh list per entry, so no two beans share the same image list.
                    mGrid = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(images)) {

                        for (int f = 0; f < images.length(); f++) {
                            JSONObject image = images.getJSONObject(f);
                            WodefabuBean.ImagesBean bean = new WodefabuBean.ImagesBean();
                            bean.setUrl(image.optString("img"));


                            mGrid.add(bean);
                        }
                    }
                    info.setmGrid(mGrid);
                    mList.add(info);
                    Log.e("listd的长度======================",""+mList.size());
                }

                //空布局
                EmptyView.setVisibility(View.GONE);

                // Reports how many entries this page returned; for a full page that is 10.
                mAutoListView.setResultSize(array.length());
            } else {
                // An empty page reports a result size of 0. The empty view is shown only when the
                // adapter has no rows at all, so an empty load-more page keeps the rows already
                // loaded visible.
                mAutoListView.setResultSize(0);
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("显示求购界面的错误信息======",""+e);
        }

    }

    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
        setFirstLoad(false);
    }


    /**
     * Reloads from page 1 on every resume, so edits or deletions made in another screen appear
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadResultData(0);
    }

    /**
     * With what == 1 it sends the next page and clears mCacheUrl. With any other value it goes
     * back to page 1 and builds the cache key from the URL, the request code "10044" and the
     * request JSON. Example: mPage 1 and what 1 sends page "2".
     */
    @Override
    void LoadResultData(int what) {
        Log.e("===加载显示我的供应数据what===",""+what);
        RequestParams params = new RequestParams("http://api.example/app.php?" +
                "m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {

            // type is sent as a string while pagesize is sent as a number; page is also sent as a
            // string.
            data.put("type","1");
            data.put("pagesize", mPageSize);
            if (what == 1) {
                mPage++;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "";

            } else {
                mPage = 1;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "http://api.example/app.php?" +
                        "m=App&c=api&a=processing" +
                        "10044"+
                        data.toString();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cache key and mode must be handed to the base before posting, because the response
        // is delivered to this fragment, which is passed as the callback.
        setBaseRequestParams(mCacheUrl, what);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10044", "", data.toString()));
        x.http().post(params, this);
    }

    private void initAutoListView() {
        commonAdapter = new CommonAdapter<WodefabuBean>(getActivity(), mList, R.layout.wofabu_listview_item) {
            @Override
            public void convert(ViewHolder mHolder, WodefabuBean item, final int position) {

                CircleImageView head;
                TextView name, moble, time, content,bian,shan;
                NoScrollGridView gridView;
                head = mHolder.getConvertView().findViewById(R.id.wofabu_item_headimg);
                name = mHolder.getConvertView().findViewById(R.id.wofabu_item_name);
                moble = mHolder.getConvertView().findViewById(R.id.wofabu_item_mobile);
                time = mHolder.getConvertView().findViewById(R.id.wofabu_item_time);
                content = mHolder.getConvertView().findViewById(R.id.wofabu_item_contnet);
                gridView = mHolder.getConvertView().findViewById(R.id.wofabu_item_gridview);
                bian = mHolder.getConvertView().findViewById(R.id.wofabu_item_bian);
                shan = mHolder.getConvertView().findViewById(R.id.wofabu_item_shan);

                // Heads containing "data/attachment" are server-relative paths and get the host
                // prepended. Other heads are loaded as they are, and an empty one is passed as
                // null so Picasso shows the placeholder instead of receiving an empty path.
                if (item.getHead().contains("data/attachment")) {
                    Picasso.with(getActivity()).load("http://api.example"+ item.getHead()).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(head);
                } else {
                    Picasso.with(getActivity()).load(StringUtil.isEmpty(item.getHead()) ? null : item.getHead()).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(head);
                }
                // The text "null" comes from optString on a JSON null, and "未设置" is shown in its
                // place.
                if (item.getName().equals("null")) {
                    name.setText("未设置");
                } else {
                    name.setText(item.getName());
                }
                if (item.getMobile().equals("") || item.getMobile().equals("null")) {
                    moble.setText("未设置");
                } else {
                    moble.setText(item.getMobile());
                }

                // add_time is stored as a string and turned into a readable date by DateUtil.
                time.setText(DateUtil.timeStamp2Date(item.getTime()));
                content.setText(item.getContent());

                moble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CallPopupWindow(getActivity(), moble.getText().toString(),item.getUid()+"");

                    }
                });

                // The edit screen receives qin "1", the entry id as text, the user type and the
                // current content.
                bian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("qin", "1");
                        bundle.putString("id", item.getId() + "");
                        bundle.putString("user", item.getPanduan());
                        bundle.putString("content", item.getContent());
                        gotoAct(bundle, BianjiActivity.class);
                    }
                });

                // The confirmation dialog has no title. Its right button calls shanChu with this
                // row's id and then dismisses the dialog; the left button only dismisses it.
                shan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommonDialog dialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
                        dialog.setContent( "您确定删除吗？" );
                        dialog.setTitleLayoutVisibility(View.GONE);
                        dialog.setLeftBtnText( "取消" );
                        dialog.setRightBtnText( "确认" );
                        dialog.setListener( new CommonDialog.DialogClickListener() {
                            @Override
                            public void onLeftBtnClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClick(Dialog dialog) {
                                shanChu(item.getId());
                                dialog.dismiss();

                            }

                        } );
                        dialog.show();

                    }
                });




                // A new grid adapter is built on each bind over this row's own image list.
                gridcommonAdapter = new CommonAdapter<WodefabuBean.ImagesBean>(getActivity(), item.getmGrid(), R.layout.detailed_gridview_item) {
                    @Override
                    public void convert(ViewHolder mHolder, WodefabuBean.ImagesBean item, int position) {
                        ImageView mIvMag;
                        mIvMag = mHolder.getConvertView().findViewById(R.id.detailed_gridview_img);
                        Glide.with(getActivity()).load("http://api.example"+item.getUrl())
                                .placeholder(R.mipmap.item_def_gray).error(R.mipmap.item_def_gray).into(mIvMag);

                        // Each grid cell is made square with a side of a quarter of the screen
                        // width; for example, a 1080-pixel-wide screen gives 270 by 270 cells.
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int heightPixels = dm.heightPixels;

                        int setWith = screenWidth / 4;
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvMag.getLayoutParams();
                        linearParams.height = setWith;
                        linearParams.width = setWith;
                        mIvMag.setLayoutParams(linearParams);
                    }
                };
                gridView.setAdapter(gridcommonAdapter);

                // The final row position captured by the outer convert chooses which entry's
                // images go to the viewer, and itemPosition sets the picture it opens on.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                        ArrayList<String> pList = new ArrayList<String>();
                        for (int i = 0; i < mList.get(position).getmGrid().size(); i++) {
                            pList.add(mList.get(position).getmGrid().get(i).getUrl());
                        }

                        Bundle mBundle = new Bundle();
                        mBundle.putStringArrayList("TouchImageList", pList);
                        mBundle.putInt("TouchImagePosition", itemPosition);
                        Intent intent = new Intent(mContext, ViewpageActiviy.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });

            }
        };
        mAutoListView.setAdapter(commonAdapter);
        mAutoListView.setFootViewLine(View.GONE);
    }

    /**
     * Posts request code 10045 carrying the entry id. The response is read as
     * {"status":{"code":...}}, where "000" means success and is followed by a reload from page 1;
     * any other code shows a failure toast.
     */
    private void shanChu(int id) {
        RequestParams params = new RequestParams("http://api.example/app.php?" +
                "m=App&c=api&a=processing");

        JSONObject data = new JSONObject();

        try {
            data.put("id", id);
            Log.e("======ID======",""+id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10045", "",
                data.toString()));

        x.http().post(params, new DefaultCommonCallBack(getActivity()) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("========显示供应界面的item的详细信息json========",""+json);
                    JSONObject status = new JSONObject(json).getJSONObject("status");
                    if (status.getString("code").equals("000")){
                        ToastUtil.TextToast("删除成功");
                        LoadResultData(0);
                    }else {
                        ToastUtil.TextToast("删除失败，请重试！");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("显示供应界面的错误信息======",""+e);
                }
            }
        });
    }
}
