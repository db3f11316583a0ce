/*
 * FrameLayout wrapping a ViewPager that shows one ImageView per URL from setImgUrlData and turns
 * pages on a main-thread Handler. The mTurn Runnable advances one page and then reposts itself
 * every mInterval, so once started it keeps running until removed. setImgUrlData restarts it and
 * onDetachedFromWindow stops it. After a detach it does not restart until setImgUrlData is called
 * again. A click on any page reports that page's position to the HeaderViewClickListener.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情顶部的轮播图：每张图一页，自动翻页，点一张图回调它的位置。
 * 地址为 "0" 时显示默认图片。
 */
public class TwoRollHeaderView extends FrameLayout {
    private final ViewPager mViewPager;
    /**
     * Private copy of the URLs, filled by setImgUrlData, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<String> mUrls = new ArrayList<String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private HeaderViewClickListener mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                // The modulo wraps from the last page back to the first: with 3 images, index 2
                // goes to 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size(), true);
            }
            // Reposted whatever the page count; only removeCallbacks ends the loop.
            mHandler.postDelayed(this, mInterval);
        }
    };

    /**
     * @param seconds 自动翻页的间隔（秒）
     */
    public TwoRollHeaderView(Context context, int seconds) {
        super(context);
        // Values below 1 are raised to 1, so 0 seconds gives 1000ms and 3 gives 3000ms.
        mInterval = Math.max(1, seconds) * 1000L;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImgUrlData(List<String> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        // Each call sets a new adapter, so the pager recreates every page for the new list.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = mUrls.get(position);
                // The URL "0" shows the bundled default image. Any other URL loads through Glide,
                // with that same image as placeholder and error image.
                if ("0".equals(url)) {
                    imageView.setImageResource(R.mipmap.item_details_def_gray);
                } else {
                    Glide.with(getContext()).load(url)
                            .placeholder(R.mipmap.item_details_def_gray)
                            .error(R.mipmap.item_details_def_gray)
                            .into(imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position is the final index captured for this page, so it matches
                            // the entry in mUrls.
                            mListener.HeaderViewClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing first leaves only one pending turn, and the first turn comes a full interval
        // after the data is set.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, mInterval);
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTurn);
    }

    public interface HeaderViewClickListener {
        void HeaderViewClick(int position);
    }
}
