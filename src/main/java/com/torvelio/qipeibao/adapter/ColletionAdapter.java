/*
 * Shows a list of ColletionBean entries as rows with an image, name, contact fields and a
 * checkbox. Each row's checked state comes from its bean, and a checkbox tap only reports the
 * position to the registered OnItemWhereClickListener. The caller must update the bean and refresh
 * the list to change a box. The static isShow flag hides or shows the checkboxes in every adapter
 * instance at once.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.ColletionBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ColletionAdapter extends BaseAdapter {

    private Context context;
    private List<ColletionBean> mList;
    /**
     * Static, so it is shared by all instances. true hides every checkbox and false shows them. It
     * is read on each getView call, so a refresh is needed after changing it.
     */
    public static boolean isShow;

    public ColletionAdapter(Context context, List<ColletionBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at the position. Unlike getItemId, this is not the index.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null until setOnItemWhereClickListenr is called. Checkbox taps are ignored while it is null.
     */
    private OnItemWhereClickListener onItemWhereClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when nothing is recycled. Otherwise its cached holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.index_detail_listview_item, null);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.index_detail_item_chekbox);
            holder.mTvName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mTvZhuying = (TextView) convertView.findViewById(R.id.item_zhuying);
            holder.mTvQingkuan = (TextView) convertView.findViewById(R.id.item_browse);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.item_phone);
            holder.mTvXinxi = (TextView) convertView.findViewById(R.id.item_message);
            holder.mIvImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mTvVip = (TextView) convertView.findViewById(R.id.item_tv);
            holder.mIvBao = (ImageView) convertView.findViewById(R.id.newhead_bao);
            holder.mTvmoney = (TextView) convertView.findViewById(R.id.item_money);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, because recycled views keep the state from their last
        // row.
        if (isShow) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }
        // The money field is hidden in every row.
        holder.mTvmoney.setVisibility(View.GONE);

        ColletionBean bean = mList.get(position);
        // A null bean leaves the recycled row's old image, texts and checkbox state in place.
        if (bean != null) {
            String imgUrl = mList.get(position).getImg();
            //加载图片
            Picasso.with(context)
                    .load(imgUrl)
                    .into(holder.mIvImg);
            //图片显示
            if (mList.get(position).getGrade().equals("1")) {
                // Grade "1" hides both the badge image and the VIP text. Any other grade shows
                // them. getGrade must not return null, since equals is called on it.
                holder.mIvBao.setVisibility(View.GONE);
                holder.mTvVip.setVisibility(View.GONE);
            } else {
                holder.mIvBao.setVisibility(View.VISIBLE);
                holder.mTvVip.setVisibility(View.VISIBLE);
            }
            //名称
            holder.mTvName.setText(mList.get(position).getName());
            //清款
            holder.mTvQingkuan.setText(mList.get(position).getNumber());
            //手机号码
            holder.mTvPhone.setText(mList.get(position).getPhone());
            //信息
            holder.mTvXinxi.setText(mList.get(position).getXinxi());

            //checkBox选中
            holder.mCheckBox.setChecked(bean.getCheckBox());
            // The listener only reports the position. The box shows the new state only once the
            // caller updates the bean's value and the list is rebound.
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkBox选中事件
                    if (onItemWhereClickListener != null) {
                        onItemWhereClickListener.onChekbox(position);
                    }
                }
            });

            // Both the literal text "null" and an empty or null value show the placeholder "主营:
            // 未设置". Example: getZhuying() returning "null" displays 主营: 未设置.
            if ("null".equals(mList.get(position).getZhuying()) || TextUtils.isEmpty(mList.get(position).getZhuying())) {
                holder.mTvZhuying.setText("主营: 未设置");
            } else {
                holder.mTvZhuying.setText("主营: " + mList.get(position).getZhuying());
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views and is stored in the row view's tag after inflation.
     */
    class ViewHolder {
        ImageView mIvImg, mIvBao;
        TextView mTvName, mTvZhuying, mTvQingkuan, mTvPhone, mTvXinxi, mTvVip, mTvmoney;
        CheckBox mCheckBox;
    }


    /**
     * Registers the receiver for checkbox taps. Passing null turns the callback off.
     */
    public void setOnItemWhereClickListenr(OnItemWhereClickListener onItemWhereClickListenr) {
        this.onItemWhereClickListener = onItemWhereClickListenr;
    }

    /**
     * Receives the list position of a row whose checkbox was tapped.
     */
    public interface OnItemWhereClickListener {
        void onChekbox(int pos);
    }
}
