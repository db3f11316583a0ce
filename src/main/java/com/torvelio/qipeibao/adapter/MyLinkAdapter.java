/*
 * Binds a list of MyLinkBean rows to list items, each showing a name, a trimmed phone number, a
 * Picasso-loaded image, a formatted date and a checkbox. getView reuses inflated rows through a
 * ViewHolder kept as the view's tag and fills every field from the bean at that position. The
 * static isShow flag decides checkbox visibility for all rows. Checkbox and call-icon clicks are
 * only forwarded by position to an OnItemWhereClickListener, so they do nothing until
 * setOnItemWhereClickListenr has been called.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.MyLinkBean;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyLinkAdapter extends BaseAdapter {
	private List<MyLinkBean> mList;
	private Context context;
	/**
	 * Being static, the flag is shared by every adapter instance; true hides each row's checkbox
	 * and false shows it, applied to rows as they are next bound.
	 */
	public static boolean isShow;// 变量，在Activity和adapter都可以修改    
	public MyLinkAdapter(Context context,List<MyLinkBean> mList) {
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
		// The row id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Inflate only when no recycled row is offered; the holder stored in the tag saves
		// repeated findViewById calls on later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylink_listview_item, null);
			holder.mCheckBox=(CheckBox)convertView.findViewById(R.id.index_detail_item_chekbox);
			holder.mTvName=(TextView)convertView.findViewById(R.id.item_name);
			holder.imageView=(RoundAngleImageView)convertView.findViewById(R.id.item_img);
			holder.shang=(ImageView)convertView.findViewById(R.id.item_shang);
			holder.phone=(TextView)convertView.findViewById(R.id.item_phone);
			holder.time=(TextView)convertView.findViewById(R.id.item_time);
			holder.callphone=(ImageView)convertView.findViewById(R.id.item_callphone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// position left.
		if (isShow) {    
			//隐藏checkbox  
			holder.mCheckBox.setVisibility(View.GONE);  
			
		} else {    
			//显示checkbox  
			holder.mCheckBox.setVisibility(View.VISIBLE);    
		}    
		 
		if(mList.get(position).getType().equals("2")){
		}
		// The name is compared with the literal text "null", which is replaced by a placeholder
		// label.
		if(mList.get(position).getName().equals("null")){
			holder.mTvName.setText("未设置");
		}else{
			holder.mTvName.setText(mList.get(position).getName());
		}
		//定义匹配单个字母或数字的正则表达式
		String regex = "^[a-zA-Z0-9]+$";
		//截取号码中首个到最后一个字母或数字之间的部分
		String newStr = "";
		// Trims leading and trailing characters that are not ASCII letters or digits but keeps
		// inner ones, e.g. "(010)1234 " gives begin 1 and end 9, so "010)1234" is shown.
		String phone=mList.get(position).getPhone();
		if(!TextUtils.isEmpty(phone)){
			int index_beagin = 0;
			for (int i = 0; i < phone.length(); i++) {
				String indexStr = phone.substring(i, i + 1);
				if (indexStr.matches(regex)) {
					index_beagin = i;
					break;
				}
				
			}
			int index_end = 0;
			// Scans backwards; index_end is exclusive for substring, and a number with no letter
			// or digit leaves both indices at 0 and shows an empty string.
			for (int i = phone.length(); i > 0; i--) {
				String indexStr = phone.substring(i - 1, i);
				if (indexStr.matches(regex)) {
					index_end = i;
					break;
				}
			}
			newStr = phone.substring(index_beagin,index_end);
			Log.e("======截取的数字=====", newStr + "==== =========");
			holder.phone.setText(newStr);
		}else{
			holder.phone.setText("暂无号码");
		}
		
		
		// The bean's img is appended to a fixed host, and the same gray image serves as both
		// loading placeholder and error image.
		Picasso.with(context)
		.load("http://qpb.example" + mList.get(position).getImg())
				.placeholder(R.mipmap.item_def_gray)
				.error(R.mipmap.item_def_gray)
				.into(holder.imageView);
		String time = DateUtil.timeStamp2Date(mList.get(position).getDate());
		holder.time.setText(time);
		
		MyLinkBean bean = mList.get(position);
		if (bean!=null){
			// 根据bean的选中状态来设置checkbox的选中状况
			holder.mCheckBox.setChecked(bean.getCheckBox());
			// The adapter never changes the bean here, so the checked state shown after the next
			// bind is whatever the listener stores in the bean.
			holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(onItemWhereClickListener != null){
						onItemWhereClickListener.onChekbox(position);
					}
				}
			});
			
		}
		
		
		// The listener is set again on every bind so a recycled row reports its current position,
		// not the one it was inflated for.
		holder.callphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemWhereClickListener != null){
					onItemWhereClickListener.onCallPhone(position);
				}
			}
		});
		return convertView;
	}
	
	
	class ViewHolder {
		public CheckBox mCheckBox;
		TextView mTvName;
		RoundAngleImageView imageView;
		ImageView shang;
		TextView phone;
		TextView time;
		ImageView callphone;
	}


	private OnItemWhereClickListener onItemWhereClickListener;
	
	/**
	 * Callbacks receive the adapter position, which the caller maps back to its own list.
	 */
	public interface OnItemWhereClickListener {
		
		void onCallPhone(int position);
		void onChekbox(int position);
	}

	/**
	 * 供activity调用添加监听事件
	 * @param onItemWhereClickListenr
	 */
	public void setOnItemWhereClickListenr(OnItemWhereClickListener onItemWhereClickListenr) {
		this.onItemWhereClickListener = onItemWhereClickListenr;
	}
	

}
