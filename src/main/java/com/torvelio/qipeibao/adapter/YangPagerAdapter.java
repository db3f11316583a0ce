/*
 * PagerAdapter that pages through a fixed list of prepared views. instantiateItem adds the view at
 * that position to the container and returns the view itself as the page key. isViewFromObject
 * matches pages by identity, and destroyItem takes the view out again.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 作为每一页的 PagerAdapter；子类在 instantiateItem 里填充并加入页面。
 */
public class YangPagerAdapter extends PagerAdapter {
    protected Context mContext;
    protected List<View> mLists;

    public YangPagerAdapter(Context mContext, List<View> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLists.get(position);
        // A view can have only one parent. destroyItem removes the view when its page leaves, so
        // adding it again works when the page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
