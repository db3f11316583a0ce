package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.widget.TouchImageView;

import java.util.List;

public class GalleryImageViewPagerAdapter extends YangPagerAdapter {
    private OnViewPagerItemClick onViewPagerItemClick = null;

    private List<String> mPathLists;

    /**
     * mLists and mPathLists are read by the same position, so both must have the same length and
     * order.
     */
    public GalleryImageViewPagerAdapter(Context mContext, List<View> mLists, List<String> mPathLists) {
        super(mContext, mLists);
        this.mPathLists = mPathLists;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // No view is created here; page N always shows the N-th view supplied to the constructor.
        TouchImageView imageView = (TouchImageView) mLists.get(position);
        // The launcher icon is set first so a reused view does not keep its previous image while
        // Glide starts the new load.
        imageView.setImageResource(R.mipmap.ic_launcher);
        Log.e("-------ViewPager图片------",mPathLists.get(position));
        // Paths starting with http:// load as full URLs. Any other path is treated as relative
        // and prefixed with the host.
        if (mPathLists.get(position).startsWith("http://")){
            Glide.with(mContext).load(mPathLists.get(position))
                    .placeholder(R.mipmap.item_def_gray)
                    .error(R.mipmap.item_def_gray)
                    .into(imageView);
        }else {
            Glide.with(mContext)
                    .load("http://qpb.example" + mPathLists.get(position))
                    .placeholder(R.mipmap.item_def_gray)
                    .error(R.mipmap.item_def_gray)
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnViewPagerItemClick must be called before any page is tapped, since the
                // callback is used without a null check.
                onViewPagerItemClick.onClick();
            }
        });
        container.addView(imageView);
        // The page view itself is the key the pager uses to find and remove this page later.
        return imageView;
    }

    public void setOnViewPagerItemClick(OnViewPagerItemClick onViewPagerItemClick) {
        this.onViewPagerItemClick = onViewPagerItemClick;
    }

    public interface OnViewPagerItemClick {
        void onClick();
    }

}
