/*
 * Shows the current user's own posts in a paged list and lets them call, edit or delete each one.
 * LoadResultData posts a request packet with code 10044 and passes the fragment itself as the
 * callback. disposeResultData turns the returned "list" array into WodefabuBean objects appended
 * to mList, which the commonAdapter built in initAutoListView renders. Paging state lives in
 * mPage, which a refresh resets to 1 and a load-more advances. Deleting goes through a confirm
 * dialog and shanChu, which sends code 10045 and reloads the first page when the server answers
 * code 000.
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

public class Wofabu_fragone extends BaseFragmentRefreshLoad{
    /**
     * Row adapter over mList, created once in initAutoListView and bound to mAutoListView;
     * disposeResultData reads its count to decide whether to show the empty view.
     */
    private CommonAdapter<WodefabuBean> commonAdapter;

    /**
     * Backing list shared with commonAdapter: clearResultData empties it in place and
     * disposeResultData appends to it, so the same reference must stay in use.
     */
    private List<WodefabuBean> mList;
    /**
     * Holds the bean being parsed; each array entry gets a fresh instance before it is added, so
     * earlier entries are not overwritten.
     */
    private WodefabuBean info;
    private int mPageSize = 10;
    /**
     * Last page requested, starting at 1; only LoadResultData changes it.
     */
    private int mPage = 1;
    /**
     * Image list for the post being parsed, replaced by a new list for every entry so no two beans
     * share one; after parsing it refers to the last entry's images.
     */
    private List<WodefabuBean.ImagesBean> mGrid;
    /**
     * Grid adapter for the row bound most recently; every row bind replaces it with an adapter
     * over that row's images.
     */
    private CommonAdapter<WodefabuBean.ImagesBean> gridcommonAdapter;


    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.wofabu_fragone, null);
        return mRootView;
    }

    @Override
    public void initData() {
        //加载更多
        setRefreshLoadListView();
        // mList has to exist before initAutoListView hands it to the adapter, and the adapter has
        // to exist before the first result reaches disposeResultData.
        mList = new ArrayList<WodefabuBean>();
        initAutoListView();
        // what 0 means a first-page load that also sets a cache key.
        LoadResultData(0);
    }

    @Override
    void clearResultData() {
        mList.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {
        try{
            Log.e("========显示我的发布+的数据json========",""+result);
            // getJSONArray throws when "list" is absent, which drops to the catch below without
            // touching mList.
            JSONArray array=result.getJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(array)) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject shu=array.getJSONObject(i);
                    info=new WodefabuBean();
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
                    // usertype is kept as panduan and later sent to the editor as the "user"
                    // extra.
                    info.setPanduan(shu.optString("usertype"));
                    //采图片
                    JSONArray images=shu.optJSONArray("images");
                    mGrid = new ArrayList<WodefabuBean.ImagesBean>();
                    if (StringUtil.isJSONArrayNotEmpty(images)) {
                        for (int f = 0; f < images.length(); f++) {
                            JSONObject image=images.getJSONObject(f);
                            WodefabuBean.ImagesBean bean = new WodefabuBean.ImagesBean();
                            bean.setUrl(image.optString("img"));
                            mGrid.add(bean);
                        }
                    }
                    info.setmGrid(mGrid);
                    mList.add(info);
                    Log.e("listd的长度======================",""+mList.size());
                }
                // Receiving rows hides the empty view and reports how many arrived, for example 10
                // for a full page or 4 for a partial last page.
                EmptyView.setVisibility(View.GONE);
                mAutoListView.setResultSize(array.length());
            }else {
                // An empty page shows the empty view only if nothing is listed yet; with 20 rows
                // already shown, an empty third page leaves them visible.
                mAutoListView.setResultSize(0);
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                }else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // An error partway through the array keeps the entries already added to mList.
            e.printStackTrace();
            Log.e("显示求购界面的错误信息======",""+e);
        }
    }

    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
        // Redraws the rows, then clears the first-load flag through setFirstLoad(false).
        setFirstLoad(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        LoadResultData(0);
    }
    @Override
    void LoadResultData(int what) {
        Log.e("===加载显示我的供应数据what===",""+what);
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data=new JSONObject();
        try{
            data.put("type","2");
            data.put("pagesize", mPageSize);
            // what 1 advances the page: starting from 1, two load-more calls request pages 2 and
            // 3, and any other value resets to page 1.
            if (what == 1) {
                mPage += 1;
                data.put("page", String.valueOf(mPage));
                mCacheUrl = "";
            } else {//缓存和刷新
                mPage = 1;
                data.put("page", String.valueOf(mPage));
                // The cache key joins the endpoint, the request code and the request JSON, so it
                // differs by page and type; load-more requests get an empty key.
                mCacheUrl = "http://qpb.example/app.php?m=App&c=api&a=processing10044" + data.toString();
            }
        }catch (JSONException e1){
            e1.printStackTrace();
        }
        setBaseRequestParams(mCacheUrl, what);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10044","", data.toString()));
        // The fragment is the callback for this request.
        x.http().post(params, this);
    }

    private void initAutoListView() {
        commonAdapter=new CommonAdapter<WodefabuBean>(getActivity(),mList,R.layout.wofabu_listview_item) {
            @Override
            public void convert(ViewHolder mHolder, WodefabuBean item, int position) {
                CircleImageView head = (CircleImageView)mHolder.getConvertView().findViewById(R.id.wofabu_item_headimg);
                TextView name=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_name);
                final TextView moble=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_mobile);
                TextView time=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_time);
                TextView content=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_contnet);
                NoScrollGridView gridView=(NoScrollGridView) mHolder.getConvertView().findViewById(R.id.wofabu_item_gridview);
                TextView bian=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_bian);
                TextView shan=(TextView)mHolder.getConvertView().findViewById(R.id.wofabu_item_shan);


                //判断头像
                if (item.getHead().contains("data/attachment")){
                    Picasso.with(getActivity())
                            .load("http://qpb.example"+item.getHead())
                            .placeholder(R.mipmap.mine_avatar_def_gray)
                            .error(R.mipmap.mine_avatar_def_gray)
                            .into(head);
                }else {
                    Picasso.with(getActivity())
                            .load(StringUtil.isEmpty(item.getHead()) ? null : item.getHead())
                            .placeholder(R.mipmap.mine_avatar_def_gray)
                            .error(R.mipmap.mine_avatar_def_gray)
                            .into(head);
                }

                // Compares against the literal text "null", which is what an empty companyname
                // comes back as here.
                if (item.getName().equals("null")){//判断名字是否存在
                    name.setText("未设置");
                }else {
                    name.setText(item.getName());
                }
                //判断电话号码
                if (item.getMobile().equals("")||item.getMobile().equals("null")){
                    // A blank mobile or the text "null" shows 未设置 instead.
                    moble.setText("未设置");
                }else {
                    moble.setText(item.getMobile());
                }
                time.setText(DateUtil.timeStamp2Date(item.getTime()));
                content.setText(item.getContent());
                //拨打电话
                moble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup receives the displayed text, which may be 未设置, together with
                        // the poster's uid.
                        new CallPopupWindow(getActivity(),moble.getText().toString(),""+item.getUid());
                    }
                });
                //编辑
                bian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //传递编辑的内容
                        Bundle bundle=new Bundle();
                        bundle.putString("qin","1");
                        bundle.putString("id",""+item.getId());
                        bundle.putString("user",item.getPanduan());//是否是个人用户
                        bundle.putString("content",item.getContent());//传递内容
                        // Opens BianjiActivity with this post's id, user type and content;
                        // onResume reloads the list afterwards.
                        gotoAct(bundle,BianjiActivity.class);
                    }
                });
                //处理删除
                shan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //自定义提示框
                        final CommonDialog dialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
                        dialog.setContent("您确定删除吗？");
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
                                // Deletion happens only on the right-hand confirm button, using
                                // the id of the row this listener was bound with.
                                shanChu(item.getId());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

                //图片列表及其点击事件
                gridcommonAdapter=new CommonAdapter<WodefabuBean.ImagesBean>(getActivity(),item.getmGrid(),R.layout.detailed_gridview_item) {
                    @Override
                    public void convert(ViewHolder mHolder, WodefabuBean.ImagesBean item, int position) {
                        ImageView mIvMag = (ImageView)mHolder.getConvertView().findViewById(R.id.detailed_gridview_img);
                        Glide.with(getActivity())
                                .load("http://qpb.example"+item.getUrl())
                                .placeholder(R.mipmap.item_def_gray)
                                .error(R.mipmap.item_def_gray)
                                .into(mIvMag);
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int heightPixels = dm.heightPixels;
                        // Each image is a square a quarter of the screen wide: a 1080-pixel-wide
                        // screen gives 270 by 270.
                        int setWith = screenWidth / 4;//每张图片边长为屏幕宽度的四分之一
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvMag.getLayoutParams();
                        linearParams.height =setWith;
                        linearParams.width =setWith;
                        mIvMag.setLayoutParams(linearParams);
                    }
                };
                gridView.setAdapter(gridcommonAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                        //跳转到显示图片的ViewPage界面
                        ArrayList<String> pList=new ArrayList<String>();
                        /**
                         * 收集该条发布的所有图片地址
                         */
                        for (int i = 0; i < mList.get(position).getmGrid().size(); i++) {
                            pList.add(mList.get(position).getmGrid().get(i).getUrl());
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putStringArrayList("TouchImageList", pList);//传递Arraylist
                        mBundle.putInt("TouchImagePosition", itemPosition);//传递当前点击的位置
                        Intent intent = new Intent(mContext, ViewpageActiviy.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });

            }
        };
        // The footer line of the list is hidden.
        mAutoListView.setAdapter(commonAdapter);
        mAutoListView.setFootViewLine(View.GONE);
    }

    /**
     * Sends a delete request (code 10045) for one post id and refreshes the list when the server
     * reports success.
     */
    private void shanChu(int id) {
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        JSONObject data=new JSONObject();
        try{
            data.put("id",id);
            Log.e("======ID======",""+id);
        }catch (JSONException e1){
            e1.printStackTrace();
        }
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(),"10045","",data.toString()));
        x.http().post(params, new DefaultCommonCallBack(getActivity()) {
            @Override
            public void onSuccess(String json) {
                try{
                    Log.e("========显示供应界面的item的详细信息json========",""+json);
                    // A reply without a "status" object throws, and the catch below only logs it,
                    // so no toast appears.
                    JSONObject obj=new JSONObject(json).getJSONObject("status");
                    if (obj.getString("code").equals("000")){
                        ToastUtil.TextToast("删除成功");
                        //刷新数据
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
