/*
 * Adapter for the picture grid inside one supply row. Each cell inflates detailed_gridview_item
 * once and loads the bean's img path, appended to the server host, with Glide. A grey placeholder
 * shows while loading and on error. A null list counts as zero cells.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.SupplyGridviewbean;

import java.util.List;

/**
 * 供应列表每一行里的图片网格
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<SupplyGridviewbean> mList;

    public GridViewAdapter(Context context, List<SupplyGridviewbean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.detailed_gridview_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.detailed_gridview_img);
        // The img value is joined straight onto the host with no separator, so it must start with
        // its own slash to form a valid address.
        Glide.with(mContext).load("http://qpb.example" + mList.get(position).getImg())
                .placeholder(R.mipmap.item_def_gray).error(R.mipmap.item_def_gray).into(img);
        return convertView;
    }
}
