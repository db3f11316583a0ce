/*
 * RecyclerView adapter for the category grid. Each holder shows the bean's icon_text and an icon
 * that Glide loads from the server host plus a slash plus the bean's icon path. The adapter
 * listens for click and long click on every item view and forwards only the view to the optional
 * listener.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.IndexGridBean;

import java.util.List;

/**
 * 分类格子（IndexTabLayoutFg）：图标是服务器上的图片路径，点击和长按交给监听器。
 */
public class IndexGridRecycleViewAdapter extends RecyclerView.Adapter<IndexGridRecycleViewAdapter.Holder>
        implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private List<IndexGridBean> mList;
    private OnRecyclerViewItemClickListener mListener;

    public IndexGridRecycleViewAdapter(Context context, List<IndexGridBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.index_grid_item, parent, false);
        // One adapter instance is the listener for all item views. The listeners are set once at
        // creation rather than on each bind, because the forwarded view carries no position.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IndexGridBean bean = mList.get(position);
        holder.text.setText(bean.getIcon_text());
        // A slash is added between host and path here, so icon paths should be relative with no
        // leading slash.
        Glide.with(mContext).load("http://qpb.example/" + bean.getIcon())
                .placeholder(R.mipmap.item_def_gray).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            mListener.onItemLongClick(v);
        }
        // Returning true consumes the long press even when no listener is set, so no plain click
        // follows it.
        return true;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.index_grid_icon);
            text = (TextView) itemView.findViewById(R.id.index_grid_text);
        }
    }

    /**
     * Both callbacks receive only the item's root view, not its position or bean.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
