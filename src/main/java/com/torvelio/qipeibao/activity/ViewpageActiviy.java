/*
 * Full-screen image viewer. It creates one TouchImageView per path and hands the views and paths
 * to GalleryImageViewPagerAdapter, whose tap callback closes the screen. An "n/total" label is
 * kept in step with the page on show. Missing extras give an empty path list and a start page of
 * 0.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.GalleryImageViewPagerAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.widget.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：从 TouchImagePosition 开始翻看 TouchImageList 里的图片，可缩放，点一下图片关闭。
 */
public class ViewpageActiviy extends BaseActivity {
    private ViewPager mViewPager;
    private TextView mTvIndex;
    private ArrayList<String> mPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_viewpage);
        mViewPager = (ViewPager) findViewById(R.id.viewpage_pager);
        mTvIndex = (TextView) findViewById(R.id.viewpage_index);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or list falls back to an empty list, so later size checks never meet
        // null.
        mPaths = bundle == null ? null : bundle.getStringArrayList("TouchImageList");
        if (mPaths == null) {
            mPaths = new ArrayList<String>();
        }
        int position = bundle == null ? 0 : bundle.getInt("TouchImagePosition", 0);

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < mPaths.size(); i++) {
            views.add(new TouchImageView(this));
        }
        GalleryImageViewPagerAdapter adapter = new GalleryImageViewPagerAdapter(this, views, mPaths);
        adapter.setOnViewPagerItemClick(new GalleryImageViewPagerAdapter.OnViewPagerItemClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // A start position outside 1..size-1 leaves the pager on page 0. Passing false jumps
        // straight to the page without the scroll animation.
        if (position > 0 && position < mPaths.size()) {
            mViewPager.setCurrentItem(position, false);
        }
        // Sets the label once for the starting page, which also covers the case where the pager
        // stays on page 0 and no page change happens.
        showIndex(mViewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // For example, position 2 with 5 paths shows "3/5", and an empty list shows an empty
        // label.
        mTvIndex.setText(mPaths.isEmpty() ? "" : (position + 1) + "/" + mPaths.size());
    }
}
