/*
 * Binds top-level CommentMainBean comments to item_comments_main rows, each holding a MyListView
 * of replies. getView reuses a row's ViewHolder from its tag, calls setDate, then builds a new
 * CommentsAdapter over mReplyList and attaches it to that row's nested list. None of the header
 * views are filled from the bean; only the nested list is set.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.CommentBean;
import com.torvelio.qipeibao.bean.CommentMainBean;
import com.torvelio.qipeibao.widget.MyListView;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView, so it refers to the adapter of the row bound last.
     */
    private CommentsAdapter mAdapter;

    private Context mContext;
    private List<CommentMainBean> mList;
    /**
     * The same reference is given to the nested adapter of every row.
     */
    private List<CommentBean> mReplyList;

    private LayoutInflater inflater;

    public CommentsListAdapter(Context context, List<CommentMainBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the ListView supplies the layout params.
            view = inflater.inflate(R.layout.item_comments_main, null);
            holder = new ViewHolder();
            holder.mIvHeadPic = (ImageView) view.findViewById(R.id.commentsMain_headpic);//头像
            holder.mIBtnDelete = (ImageButton) view.findViewById(R.id.commentsMain_delect);//删除按钮
            holder.mTvReply = (TextView) view.findViewById(R.id.commentsMain_reply);//回复按钮
            holder.mTvNickName = (TextView) view.findViewById(R.id.commentsMain_name);//用户名
            holder.mTvTime = (TextView) view.findViewById(R.id.commentsMain_time);//评论时间
            holder.mTvContent = (TextView) view.findViewById(R.id.commentsMain_contentText);//评论内容
            holder.mListView = (MyListView) view.findViewById(R.id.commentsMainlist_dataLV);//子评论列表

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // setDate runs before the child adapter is built, so the nested list gets whatever
        // mReplyList holds after it.
        setDate();
        // A fresh child adapter is made on every bind, including recycled rows, replacing the one
        // set on that list before.
        mAdapter = new CommentsAdapter(mContext, mReplyList);
        holder.mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void setDate() {
    }

    private final class ViewHolder {
        ImageView mIvHeadPic;
        ImageButton mIBtnDelete;
        TextView mTvReply, mTvNickName, mTvTime, mTvContent;
        MyListView mListView;
    }
}
