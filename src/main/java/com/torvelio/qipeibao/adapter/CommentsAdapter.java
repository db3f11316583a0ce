/*
 * Binds a list of CommentBean replies to item_comment rows for a ListView. getView inflates a row
 * only when no recycled view is passed, keeps its child views in a ViewHolder stored as the view's
 * tag, then fills the reply section from the bean at that position and hides the second section.
 * The list is kept by reference and read again on each call.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.CommentBean;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list; getCount returns its size, so it must be non-null whenever the list view asks
     * for rows.
     */
    private List<CommentBean> mList;
    private LayoutInflater inflater;

    public CommentsAdapter(Context context, List<CommentBean> list) {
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
        // Returns the position boxed as an Integer, not the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row brings its holder in the tag, which skips repeating the findViewById
        // lookups.
        if (view == null) {
            // Inflated without a parent, so the ListView supplies the layout params.
            view = inflater.inflate(R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.mLyReplyThis = (RelativeLayout) view.findViewById(R.id.reply_layout_this);
            holder.mLyReplyPerson = (RelativeLayout) view.findViewById(R.id.reply_layout_person);

            holder.mTvReplyNickName = (TextView) view.findViewById(R.id.comment_name);
            holder.mTvReplyComment = (TextView) view.findViewById(R.id.comment_content);
            holder.mTvReplyTime = (TextView) view.findViewById(R.id.comment_time);

            holder.mTvBeNickName = (TextView) view.findViewById(R.id.comment_reply_name);
            holder.mTvBeReplyNickName = (TextView) view.findViewById(R.id.comment_beReply_name);
            holder.mTvBeReplyComment = (TextView) view.findViewById(R.id.comment_reply_content);
            holder.mTvBeReplyTime = (TextView) view.findViewById(R.id.comment_reply_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (StringUtil.isListNotEmpty(mList)){
            String replyTime = mList.get(i).getAdd_time();
            // Visibility is set on every bind because a recycled row keeps whatever state its
            // previous position left.
            holder.mLyReplyThis.setVisibility(View.VISIBLE);
            holder.mLyReplyPerson.setVisibility(View.GONE);
            holder.mTvReplyNickName.setText("回复:");
            holder.mTvReplyComment.setText(mList.get(i).getReply());
            // The raw add_time string is formatted by DateUtil with a month-day hour:minute
            // pattern.
            holder.mTvReplyTime.setText(DateUtil.getStrTime(replyTime, "MM月dd日 HH:mm"));
        }else {
            // On an empty list a toast naming the position is shown and the row is returned as it
            // was.
            ToastUtil.TextToast(i+"为空");
        }


        return view;
    }

    /**
     * Holds the row's child views; getView sets only the two layouts and the three mTvReply views.
     */
    private final class ViewHolder {
        RelativeLayout mLyReplyThis,mLyReplyPerson;
        TextView mTvReplyNickName,mTvReplyComment, mTvReplyTime, mTvBeNickName, mTvBeReplyNickName,mTvBeReplyTime,mTvBeReplyComment;


    }
}
