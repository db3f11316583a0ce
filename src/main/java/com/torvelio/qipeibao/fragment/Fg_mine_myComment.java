/*
 * Fetches the signed-in account's comments page by page, turns each JSON comment and its nested
 * replies into beans, and shows them in a list whose rows each hold a smaller list of replies.
 * initData creates mlistdata before initAutoListView wraps it in the adapter, then asks for the
 * first page. LoadResultData posts the request with this fragment as the callback. The
 * clearResultData, disposeResultData and notifyDataSetChanged overrides let the base refresh/load
 * fragment empty, fill and redraw that one shared list.
 */
package com.torvelio.qipeibao.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommentsAdapter;
import com.torvelio.qipeibao.adapter.CommonDetailAdapter;
import com.torvelio.qipeibao.bean.CommentBean;
import com.torvelio.qipeibao.bean.CommentMainBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.torvelio.qipeibao.widget.MyListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Fg_mine_myComment extends BaseFragmentRefreshLoad {
    //点评列表
    private List<CommentMainBean> mlistdata;
    /**
     * Adapter over mlistdata: because it wraps that same list object, rows added in
     * disposeResultData show up once notifyDataSetChanged runs.
     */
    private CommonDetailAdapter<CommentMainBean> commonAdapter;
    //回复列表
    private List<CommentBean> List;
    /**
     * Holds only the replies adapter of the row bound most recently; each bound row gets its own
     * adapter.
     */
    private CommentsAdapter mAdapter;
    /**
     * Current page number: set to 1 on any load where what is not 1, and raised by one when what
     * is 1.
     */
    private int mPage = 1;
    /**
     * Sent as the "type" field of every request; nothing in this class changes it.
     */
    private String type = "1";

    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.frg_mine_mycomment, null);

        return mRootView;
    }

    @Override
    public void initData() {
        setRefreshLoadListView();
        mlistdata = new ArrayList<>();
        initAutoListView();
        // Any value other than 1 counts as a fresh load, so this asks for page 1.
        LoadResultData(0);
    }

    @Override
    void clearResultData() {
        // Only empties the data; the list redraws when notifyDataSetChanged is called.
        mlistdata.clear();
    }

    @Override
    void disposeResultData(JSONObject result) {
        try {
            Log.e("商家版获取我的点评=========", result + "");
            // optJSONArray yields null when "list" is missing or is not an array, which falls into
            // the empty branch below.
            JSONArray list = result.optJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(list)) {
                for (int i = 0; i < list.length(); i++) {
                    CommentMainBean cmb = new CommentMainBean();
                    JSONObject gl = list.getJSONObject(i);
                    cmb.setId(gl.optString("id"));
                    cmb.setUid(gl.optString("uid"));
                    cmb.setDianpu_id(gl.optString("dianpu_id"));
                    cmb.setContent(gl.optString("content"));
                    cmb.setAdd_time(gl.optString("add_time"));
                    cmb.setCompanyname(gl.optString("companyname"));
                    cmb.setHead(gl.optString("head"));
                    // A missing or non-array "reply" gives null: the comment shows with no replies.
                    JSONArray reply = gl.optJSONArray("reply");
                    // A new list for each comment, so the comments never share reply entries.
                    List = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(reply) && reply.length() > 0) {
                        for (int j = 0; j < reply.length(); j++) {
                            CommentBean cb = new CommentBean();
                            JSONObject gReply = reply.getJSONObject(j);
                            cb.setId(gReply.optString("id"));
                            cb.setReply(gReply.optString("reply"));
                            cb.setMessage_id(gReply.optString("message_id"));
                            cb.setAdd_time(gReply.optString("add_time"));
                            List.add(cb);
                        }
                    }
                    cmb.setReply(List);
                    mlistdata.add(cmb);
                }
                EmptyView.setVisibility(View.GONE);
                // Passes the number of comments on this page, for example 10 for a full page with
                // pagesize 10.
                mAutoListView.setResultSize(list.length());
            } else {
                ToastUtil.TextToast("暂无数据");
                mAutoListView.setResultSize(0);
                // The empty view shows only when the adapter holds nothing at all: if page 2 comes
                // back empty after page 1 gave 10 rows, getCount is 10 and the empty view stays
                // hidden.
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A JSON failure part way through keeps the comments already added to mlistdata and
            // skips the rest of the page.
            Log.e("商家版获取我的点评错误信息", e + "");
            e.printStackTrace();
        }
    }

    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    void LoadResultData(int what) {
        RequestParams params = new RequestParams("http://server.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", type);
        data.put("pagesize", "10");
        // what == 1 means load more: mPage 1 becomes 2 and "page" is sent as "2".
        if (what == 1) {
            mPage = mPage + 1;
            data.put("page", String.valueOf(mPage));
            // The cache key joins the URL, the request code 10032 and the map's text, so each page
            // gets its own key.
            mCacheUrl = "http://server.example/app.php?m=App&c=api&a=processing10032" + data.toString();
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://server.example/app.php?m=App&c=api&a=processing10032" + data.toString();

        }
        setBaseRequestParams(mCacheUrl, what);
        // The server receives one "requestData" field built by PacketUtil from the request code
        // 10032 and the map's toString text.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10032", "", data.toString()));
        // The response goes to this fragment as the callback.
        x.http().post(params, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAutoListView() {
        commonAdapter = new CommonDetailAdapter<CommentMainBean>(getActivity(), mlistdata, R.layout.item_comments_main) {
            @Override
            public void convert(ViewHolder mHolder, final CommentMainBean item, int position) {
                //点评
                CircleImageView mIvHeadPic = (CircleImageView) mHolder.getConvertView().findViewById(R.id.commentsMain_headpic);
                ImageButton mIBtnDelete = (ImageButton) mHolder.getConvertView().findViewById(R.id.commentsMain_delect);
                TextView mTvReply = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_reply);
                TextView mTvNickName = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_name);
                TextView mTvTime = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_time);
                TextView mTvContent = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_contentText);
                //回复
                MyListView mListView = (MyListView) mHolder.getConvertView().findViewById(R.id.commentsMainlist_dataLV);
                //隐藏删除和回复按钮
                mIBtnDelete.setVisibility(View.INVISIBLE);
                // INVISIBLE hides both buttons but still keeps their space in the row layout.
                mTvReply.setVisibility(View.INVISIBLE);

                String gTime = item.getAdd_time();
                mTvNickName.setText(item.getCompanyname());
                // add_time is turned into text such as "2020.01.31 14:05" by DateUtil.
                mTvTime.setText(DateUtil.getStrTime(gTime, "yyyy.MM.dd HH:mm"));
                mTvContent.setText(item.getContent());
                // "head" is a server-relative path added after the host; the gray avatar shows
                // while loading and when the load fails.
                Picasso.with(getActivity()).load("http://server.example" + item.getHead())
                        .placeholder(R.mipmap.mine_avatar_def_gray)//默认加载图,报错图
                        .error(R.mipmap.mine_avatar_def_gray)
                        .into(mIvHeadPic);

                //判断回复
                if (StringUtil.isListNotEmpty(item.getReply())) {
                    // A new CommentsAdapter is built every time the row is bound, over that
                    // comment's own reply list.
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new CommentsAdapter(getActivity(), item.getReply());
                    mListView.setAdapter(mAdapter);
                } else {
                    // Hiding the list matters when a row view last showed a comment that had
                    // replies.
                    mListView.setVisibility(View.GONE);
                }
                //回复
                mTvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };

        // The adapter goes on mAutoListView, which the base class uses for refresh and paging.
        mAutoListView.setAdapter(commonAdapter);
    }

}
