/*
 * Shows the image slots of a release form in a RecyclerView, with an add tile and per-image delete
 * buttons. onBindViewHolder decides from the static Bimp.tempSelectBitmap list whether a slot is
 * filled, but draws from datas, so both lists must match position by position. A slot holds either
 * a network image, loaded with Picasso, or a local Bitmap. Item clicks, long clicks and delete
 * taps go to an optional OnRecyclerViewItemClickListener, which then changes the list and calls
 * removeItem or addItem.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.utils.Bimp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener,View.OnLongClickListener{
    private Context mContext;
    private ArrayList<ImageItem> datas;
    private RecyclerView recyclerview;
    public GridAdapter(Context context, ArrayList<ImageItem> data,RecyclerView recyclerview){
        mContext = context;
        datas = data;
        this.recyclerview=recyclerview;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
       void onItemClick(View view);
       void del(int position);
       void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get type 1 and filled ones type 0, but onCreateViewHolder inflates the same
        // layout for both.
        return datas.get(position)!=null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.releaseinfo_item_grida, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position){
       // A slot counts as filled if it is a network image, has a bitmap, or has an image or
       // thumbnail path; filled slots always show the delete button.
       if (Bimp.tempSelectBitmap.get(position).isNetImg()||Bimp.tempSelectBitmap.get(position).getBitmap() != null||!TextUtils.isEmpty(Bimp.tempSelectBitmap.get(position).getImagePath())
                ||!TextUtils.isEmpty(Bimp.tempSelectBitmap.get(position).getThumbnailPath())) {
            ((MyViewHolder) holder).del.setVisibility(View.VISIBLE);
            if (datas.get(position).isNetImg()) {
               // Filled network images get the host prefix unless the path is already an
               // absolute URL.
               Picasso.with(mContext).load((datas.get(position).getImagePath().startsWith("http") ? "" : "http://qpb.example")
                       + datas.get(position).getImagePath()).into(((MyViewHolder) holder).add);
            }else {
                ((MyViewHolder) holder).add.setImageBitmap(datas.get(position).getBitmap());
            }
        } else {
            // An empty slot at position 0 is the add tile: its delete button is hidden and it
            // shows the add image.
            if (position == 0) {//设置第一张为添加
                ((MyViewHolder) holder).del.setVisibility(View.GONE);
                ((MyViewHolder) holder).add.setImageResource(R.mipmap.tianjiatupian);
            } else if (position != 0) {
                ((MyViewHolder) holder).del.setVisibility(View.VISIBLE);
                //判断网络图片的路径是相对路径还是绝对路径
                if (datas.get(position).isNetImg()){
                    // Paths containing "data/attachment" are relative and get the host prefix; any
                    // other network path is loaded as a full URL.
                    if (datas.get(position).getImagePath().contains("data/attachment")){
                        Picasso.with(mContext)
                                .load("http://qpb.example" +datas.get(position).getImagePath())
                                .placeholder(R.mipmap.item_def_gray)
                                .error(R.mipmap.item_def_gray)
                                .into(((MyViewHolder) holder).add);
                    }else {
                        Picasso.with(mContext)
                                .load(datas.get(position).getImagePath())
                                .placeholder(R.mipmap.item_def_gray)
                                .error(R.mipmap.item_def_gray)
                                .into(((MyViewHolder) holder).add);
                    }

                }else {
                    ((MyViewHolder) holder).add.setImageBitmap(datas.get(position).getBitmap());
                }

            }
        }
        ((MyViewHolder) holder).del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition gives the row's current index, which stays correct after
                    // earlier rows were removed, unlike the position captured at bind time.
                    mOnItemClickListener.del(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView add;
        private ImageView del;
        public MyViewHolder(View view) {
            super(view);
            add = (ImageView)view.findViewById(R.id.item_grida_image);
            del = (ImageView)view.findViewById(R.id.item_grida_shanchu);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }

    public void addItem(Bitmap pic, int position){
        // Only notifies and scrolls; the new entry must already be in datas at this position,
        // because the method does not insert it.
        notifyItemInserted(position);
        recyclerview.scrollToPosition(position);
    }

    public void removeItem(int position) {
        datas.remove(position);
        // notifyItemRemoved shifts later rows down by one, so after removing index 1 the former
        // index 2 reports 1 in its delete callback.
        notifyItemRemoved(position);
    }
}
