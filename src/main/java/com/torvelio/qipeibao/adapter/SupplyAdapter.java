/*
 * Binds SupplyInfoBean entries to list rows showing a head image, name, mobile number, formatted
 * time and content text. getView inflates a row only when no recycled view is given and otherwise
 * reuses the ViewHolder stored in its tag, then refills every field from the bean at that
 * position. Tapping the mobile number opens a CallPopupWindow with the number currently displayed.
 * That handler casts the context to Activity, so the adapter has to be built with an Activity
 * context.
 */
package com.torvelio.qipeibao.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.SupplyGridviewbean;
import com.torvelio.qipeibao.bean.SupplyInfoBean;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.widget.CallPopupWindow;
import com.torvelio.qipeibao.widget.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SupplyAdapter extends BaseAdapter {
	public List<SupplyInfoBean> mList;
	public Context context;
	public List<SupplyGridviewbean> mGrid;
	private GridViewAdapter gridViewAdapter;

	public SupplyAdapter(Context context, List<SupplyInfoBean> mList) {
		this.context = context;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the holder for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supply_list_item, null);

			holder.mIvHead = (ImageView) convertView
					.findViewById(R.id.supply_list_item_headimg);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.supply_list_item_name);
			holder.mTvMobile = (TextView) convertView
					.findViewById(R.id.supply_list_item_mobile);
			holder.mTvTime = (TextView) convertView
					.findViewById(R.id.supply_list_item_time);
			holder.mTvContent = (TextView) convertView
					.findViewById(R.id.supply_list_item_content);
			holder.mGridview = (NoScrollGridView) convertView
					.findViewById(R.id.supply_list_gridview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The head image path is appended to a fixed host; only a placeholder is set, with no
		// separate error image.
		String imgUrl = mList.get(position).getHeadimg();
			Picasso.with(context)
			.load("http://qpb.example" + imgUrl)
					.placeholder(R.mipmap.qg_example_head1)
		       .into(holder.mIvHead);
		
		holder.mTvName.setText(mList.get(position).getName());
		holder.mTvMobile.setText(mList.get(position).getMobile());
		// The raw time value from the bean is turned into display text by DateUtil before being
		// shown.
		String time = DateUtil.timeStamp2Date(mList.get(position).getTime());
		holder.mTvTime.setText(time);
		holder.mTvContent.setText(mList.get(position).getContent());
		
		holder.mGridview.setAdapter(gridViewAdapter);

		// The anonymous listener needs a final reference; it reads the text at click time, so it
		// dials what the row shows then, even after the row was recycled.
		final ViewHolder finalHolder = holder;
		holder.mTvMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("======手机号码======", finalHolder.mTvMobile.getText().toString());
				// The cast throws ClassCastException if the adapter was built with a non-Activity
				// context.
				new CallPopupWindow((Activity) context,finalHolder.mTvMobile.getText().toString(),"");
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView mIvHead;
		TextView mTvName;
		TextView mTvMobile;
		TextView mTvTime;
		TextView mTvContent;
		NoScrollGridView mGridview;

	}
}
