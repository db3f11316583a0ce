/*
 * ListView adapter over CarFrameBean entries. Each row inflates car_frame_item once and then
 * reuses it, writing the bean's name and value into its two text views. A null list counts as zero
 * rows.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.CarFrameBean;

import java.util.List;

/**
 * Lists the fields of a VIN look-up, one label and its value per row.
 */
public class CarFrameAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarFrameBean> mList;

    public CarFrameAdapter(Context context, List<CarFrameBean> list) {
        this.mContext = context;
        this.mList = list;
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
        // The row id is just the position, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout, but both text views are overwritten on every bind, so
        // no earlier value stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_frame_item, parent, false);
        }
        CarFrameBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.car_frame_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.car_frame_value)).setText(bean.getValue());
        return convertView;
    }
}
