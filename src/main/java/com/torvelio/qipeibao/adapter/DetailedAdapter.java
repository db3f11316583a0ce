/*
 * Shows a list of image beans as a grid of square thumbnails and opens a full-screen pager when
 * one is tapped. getView recycles cells through a ViewHolder kept in the view's tag and loads each
 * thumbnail by joining the host with the bean's relative image path. Every tap rebuilds the list
 * of all image paths and hands it to ViewpageActiviy together with the tapped position, so the
 * pager can start on that image.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.ViewpageActiviy;
import com.torvelio.qipeibao.bean.DetailedBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetailedAdapter extends BaseAdapter {
    private Context mContext;
    private List<DetailedBean> mList;

    public DetailedAdapter(Context mContext, List<DetailedBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so the layout is inflated once
        // and its ImageView cached in the tag; recycled cells skip the findViewById lookup.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.detailed_gridview_item,null);
            holder.mIvImg= (ImageView) convertView.findViewById(R.id.detailed_gridview_img);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, because a recycled cell must capture the
        // position it now shows rather than the one it showed before.
        holder.mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> pList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    pList.add(mList.get(i).getHeadimg());
                    Log.e("====item图片地址====", mList.get(i).getHeadimg());
                }
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("TouchImageList", pList);
                // The pager gets the full path list plus this index, so tapping the third cell
                // opens the viewer on pList.get(2).
                mBundle.putInt("TouchImagePosition", position);
                Intent intent = new Intent(mContext, ViewpageActiviy.class);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        });

        String imgUrl = mList.get(position).getHeadimg();

        // getHeadimg is treated as a path relative to the host, so a value such as "/a.jpg"
        // becomes the host followed by "/a.jpg".
        Picasso.with(mContext).load("http://qpb.example" + imgUrl).into(holder.mIvImg);

        // square cells, four per row
        int setWith=parent.getWidth()/4;
        // The cast requires the ImageView's parent in detailed_gridview_item to be a LinearLayout;
        // for a 1080 px wide parent each side is set to 1080 / 4 = 270 px.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)holder.mIvImg.getLayoutParams();
        linearParams.height = setWith;
        linearParams.width = setWith;
        holder.mIvImg.setLayoutParams(linearParams);
        return convertView;
    }
    class ViewHolder{
        ImageView mIvImg;
    }
}
