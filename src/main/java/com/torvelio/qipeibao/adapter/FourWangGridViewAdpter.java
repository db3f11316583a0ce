/*
 * Serves one page of a paged grid from a shared list, like the four-item grid adapter, but loads
 * each image from the network. Positions inside a page map to list indexes as mIndex * mPargerSize
 * + position, and the count caps each page at mPargerSize, leaving the remainder for the last
 * page. getView fills a recycled or newly inflated cell with the name and a Glide-loaded image,
 * then sizes the image to a third of the usable screen width.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.application.AppContext;
import com.torvelio.qipeibao.bean.FourWangGridviewBean;
import com.torvelio.qipeibao.widget.RoundAngleImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class FourWangGridViewAdpter extends BaseAdapter {
    private Context context;
    private List<FourWangGridviewBean> lists;
    private int mIndex;
    private int mPargerSize;

    public FourWangGridViewAdpter(Context ctx, List<FourWangGridviewBean> datas, int index, int pageSize) {
        this.context = ctx;
        lists = datas;
        mIndex = index;
        mPargerSize = pageSize;
    }

    @Override
    public int getCount() {
        // With 7 items and a page size of 3, pages 0, 1 and 2 get 3, 3 and 1 cells.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : lists.size() - mIndex * mPargerSize;
    }

    @Override
    public FourWangGridviewBean getItem(int position) {
        return lists.get(mIndex * mPargerSize + position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex * mPargerSize + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.index_new_four_grid, null);
            holder.tv_name = (TextView) view.findViewById(R.id.index_new_four_name);
            holder.iv_nul = (RoundAngleImageView) view.findViewById(R.id.index_new_four_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This turns the position inside the page into an index in the whole list; page 2 with
        // size 3 makes cell 0 read index 6.
        int pos = position + mIndex * mPargerSize;
        holder.tv_name.setText("" + lists.get(pos).getName());
        String imagurl = lists.get(pos).getImage();

        // The image path is joined to the host after a "/", so it must not start with one. The
        // placeholder shows until the load finishes.
        Glide.with(context).load("http://qpb.example/" + imagurl).placeholder(R.mipmap.item_def_gray).into(holder.iv_nul);
        // square images, three per row
        int width = (AppContext.screenWidth - DensityUtil.dip2px(60));
        // On a 1080 px screen at density 3, 60 dp is 180 px, so each side is (1080 - 180) / 3 =
        // 300 px.
        int setHeigh = (width / 3);
        // Fresh LayoutParams replace whatever the layout XML set, so each image is a square of
        // that size.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width / 3, setHeigh);
        holder.iv_nul.setLayoutParams(linearParams);
        return view;
    }

    static class ViewHolder {
        private TextView tv_name;
        private RoundAngleImageView iv_nul;
    }
}
