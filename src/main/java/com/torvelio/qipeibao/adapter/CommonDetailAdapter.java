package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvelio.qipeibao.holder.ViewHolder;

import java.util.List;

/**
 * 详情类列表适配器: 每行都新建布局(不复用convertView), 用于含有嵌套列表、输入框等状态的行
 */
public abstract class CommonDetailAdapter<T> extends BaseAdapter {
    private Context mAdapterContext;
    private List<T> mAdapterDatas;
    private int mItemLayoutId;

    public CommonDetailAdapter(Context context, List<T> datas, int itemLayoutId) {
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
        ViewHolder holder = ViewHolder.get(mAdapterContext, null, parent, mItemLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
