/*
 * Serves one page of a paged grid, taking its slice of a shared list by page index and page size.
 * getCount, getItem, getItemId and getView all turn a position inside the page into a list index
 * with mIndex * mPargerSize + position. Each cell shows the bean's name and a local drawable
 * resource.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.FourGridviewBean;
import com.torvelio.qipeibao.widget.RoundAngleImageView;

import java.util.List;

public class FourGridViewAdpter extends BaseAdapter {
    private Context context;
    private List<FourGridviewBean> lists;
    private int mIndex;
    private int mPargerSize;
    public FourGridViewAdpter (Context ctx,List<FourGridviewBean> datas,int index, int pageSize){
        this.context=ctx;
        lists=datas;
        mIndex=index;
        mPargerSize=pageSize;
    }
    @Override
    public int getCount() {
        // For 10 items and a page size of 8, page 0 gets 8 cells and page 1 gets 10 - 8 = 2. With
        // exactly 16 items, page 1 gets 16 - 8 = 8, because the test is a strict greater-than.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : lists.size() - mIndex * mPargerSize;
    }

    @Override
    public FourGridviewBean getItem(int position) {
        return lists.get(mIndex * mPargerSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so cells on different pages never share an id.
        return mIndex * mPargerSize + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= View.inflate(context,R.layout.index_new_four_grid,null);
            holder.tv_name= (TextView) view.findViewById(R.id.index_new_four_name);
            holder.iv_nul= (RoundAngleImageView) view.findViewById(R.id.index_new_four_image);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        // For page 1 with size 8, cell 3 reads lists.get(11).
        int pos = position + mIndex * mPargerSize;
        holder.tv_name.setText(""+lists.get(pos).getName());
        // getImage returns a drawable resource id, not a URL, so no image loader is involved.
        holder.iv_nul.setImageResource(lists.get(pos).getImage());

        return view;
    }
    static class ViewHolder {
        private TextView tv_name;
        private RoundAngleImageView iv_nul;
    }
}
