/*
 * Generic adapter that leaves row creation and reuse to ViewHolder.get and hands each row's
 * holder, item and position to the subclass's convert. A null data list counts as zero rows. The
 * list is stored as given, so later changes to it appear after notifyDataSetChanged.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvelio.qipeibao.holder.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器(复用convertView), 子类在convert中绑定一行的数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context mAdapterContext;
    private List<T> mAdapterDatas;
    private int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mAdapterContext = context;
        mAdapterDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mAdapterDatas == null ? 0 : mAdapterDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mAdapterDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView is passed through to ViewHolder.get, so the reuse decision is made
        // there; CommonDetailAdapter passes null here to get a fresh row.
        ViewHolder holder = ViewHolder.get(mAdapterContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Subclasses should set every view they use here, because a reused holder may still show
     * another item's data.
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
