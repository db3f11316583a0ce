/*
 * Builds the home tab once its views are inflated. It wires the city and search clicks, pads the
 * title bar by the status-bar height, starts the banner and lays out the categories as pages of
 * four-column grids in a ViewPager. Scrolling raises the title bar's alpha from 160 toward 255
 * across the banner height. The city comes from preference key citymo. On resume, a set xuanze
 * flag is cleared, and if the stored city differs from the one shown, the label is updated and
 * gongyi and qiugou are set to 1. A category tap opens IndexDetailActivity with a Bundle whose
 * keys depend on whether the first category was tapped.
 */
package com.torvelio.qipeibao.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseFragment;
import com.torvelio.qipeibao.activity.IndexDetailActivity;
import com.torvelio.qipeibao.activity.SearchActivity;
import com.torvelio.qipeibao.activity.XaunzeCityActivity;
import com.torvelio.qipeibao.adapter.FourGridViewAdpter;
import com.torvelio.qipeibao.adapter.YangPagerAdapter;
import com.torvelio.qipeibao.bean.Constant;
import com.torvelio.qipeibao.bean.FourGridviewBean;
import com.torvelio.qipeibao.grobal.ScrollViewListener;
import com.torvelio.qipeibao.utils.GlideImageLoader;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.widget.ObservableScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：当前城市（点开选择城市）、搜索入口、轮播图和店铺分类。
 * 分类“全部店铺”列出城市里的所有店铺（type 1），其余分类按主营业务筛选（type 2，righ 为主营业务）。
 */
public class TabFg_index_new extends BaseFragment implements View.OnClickListener {
    /** 每页分类格子的数量 */
    private static final int PAGE_SIZE = 8;

    private RelativeLayout mTitleLayout;
    private TextView mTvCity;
    private TextView mTvSearch;
    private ObservableScrollView mScrollView;
    private Banner mBanner;
    private ViewPager mViewPager;
    private TextView mTvPage;
    /**
     * Categories in display order. openCategory uses a tapped cell's id as an index into this
     * list, so the order here decides which name and type each cell sends.
     */
    private List<FourGridviewBean> mCategories;
    /**
     * The city last shown. onResume compares the stored city against it, so choosing the same city
     * again does not set the reload flags.
     */
    private String mCity;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent and stored in mRootView, the view that initData searches for
        // every child view.
        mRootView = inflater.inflate(R.layout.frg_main_index_new, null);
        return mRootView;
    }

    @Override
    public void initData() {
        // These lookups need initView to have set mRootView first. Until they run, mTvCity and
        // mBanner are null, which onResume and onPause check for.
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.index_new_title);
        mTvCity = (TextView) mRootView.findViewById(R.id.index_new_city);
        mTvSearch = (TextView) mRootView.findViewById(R.id.index_new_search);
        mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.index_new_scroll);
        mBanner = (Banner) mRootView.findViewById(R.id.index_new_banner);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.index_new_viewpager);
        mTvPage = (TextView) mRootView.findViewById(R.id.index_new_page);
        mTvCity.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        // 状态栏是透明的，标题栏自己让出状态栏的高度
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimen is not found, so the extra padding is
        // skipped instead of reading a missing resource.
        if (resId > 0) {
            int top = getResources().getDimensionPixelSize(resId);
            // Adds the status-bar height to the existing top padding instead of replacing it,
            // which keeps the layout's own spacing.
            mTitleLayout.setPadding(mTitleLayout.getPaddingLeft(), mTitleLayout.getPaddingTop() + top,
                    mTitleLayout.getPaddingRight(), mTitleLayout.getPaddingBottom());
        }
        // 标题栏在轮播图上半透明，往下滚动时逐渐变实
        mTitleLayout.getBackground().mutate().setAlpha(160);
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll distance over which the fade runs: banner height minus title height,
                // floored at 1 so the division below never divides by zero, for example before
                // layout when both heights are still 0.
                int height = Math.max(1, mBanner.getHeight() - mTitleLayout.getHeight());
                // Example: with a 400-pixel banner and a 100-pixel title, height is 300. At y =
                // 150 the added part is 150*95/300 = 47, giving 207. From y = 300 onward it is
                // capped at 95, giving 255, which is fully opaque.
                int alpha = 160 + Math.min(95, y * 95 / height);
                // A negative y, as in overscroll, would push alpha below 160, so it is clamped
                // back up. mutate gives this view its own drawable state, so the alpha change does
                // not reach other views that share the same background.
                mTitleLayout.getBackground().mutate().setAlpha(Math.max(160, alpha));
            }
        });

        // Passes 南昌 as the fallback for key citymo and casts the result to String, so a non-string
        // value stored under that key would throw ClassCastException.
        mCity = (String) PreferencesUtil.get(getActivity(), "citymo", "南昌");
        mTvCity.setText(mCity);
        initBanner();
        initCategories();
    }

    private void initBanner() {
        // Copies Constant.imgUrls into a new ArrayList, so the banner gets a list of its own
        // instead of the fixed-size view that Arrays.asList returns.
        List<String> images = new ArrayList<String>(Arrays.asList(Constant.imgUrls));
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        // The banner turns pages every 3000 ms. start begins playback, and onPause and onResume
        // later stop and restart it.
        mBanner.setDelayTime(3000);
        mBanner.start();
    }

    private void initCategories() {
        mCategories = new ArrayList<FourGridviewBean>();
        // Index 0 must stay 全部店铺, because openCategory sends type 1 only for index 0 and treats
        // every other index as a business filter.
        mCategories.add(new FourGridviewBean("全部店铺", R.mipmap.index_cate_all));
        mCategories.add(new FourGridviewBean("发动机", R.mipmap.index_cate_fadongji));
        mCategories.add(new FourGridviewBean("变速箱", R.mipmap.index_cate_biansuxiang));
        mCategories.add(new FourGridviewBean("底盘", R.mipmap.index_cate_dipan));
        mCategories.add(new FourGridviewBean("电器", R.mipmap.index_cate_dianqi));
        mCategories.add(new FourGridviewBean("车身", R.mipmap.index_cate_cheshen));
        mCategories.add(new FourGridviewBean("轮胎", R.mipmap.index_cate_luntai));
        mCategories.add(new FourGridviewBean("油品", R.mipmap.index_cate_youpin));
        mCategories.add(new FourGridviewBean("玻璃", R.mipmap.index_cate_boli));
        mCategories.add(new FourGridviewBean("工具", R.mipmap.index_cate_gongju));

        // Ceiling division. 10 categories at 8 per page give (10 + 7) / 8 = 2 pages, the second
        // holding 2 items; an empty list would give 0 pages.
        final int pageCount = (mCategories.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridView(getActivity());
            gridView.setNumColumns(4);
            // Each page's adapter receives the whole category list together with its page number i
            // and PAGE_SIZE, rather than a sub-list.
            gridView.setAdapter(new FourGridViewAdpter(getActivity(), mCategories, i, PAGE_SIZE));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the item id, not the position, and openCategory reads it as an index
                    // into mCategories. The adapter's item ids must therefore be positions in the
                    // whole list, since position counts only within one page's grid.
                    openCategory((int) id);
                }
            });
            pages.add(gridView);
        }
        mViewPager.setAdapter(new YangPagerAdapter(getActivity(), pages));
        // Sets the label for the first page directly, because ViewPager does not call
        // onPageSelected for the page it starts on.
        mTvPage.setText("1/" + pageCount);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the label adds 1: position 1 of 2 pages reads 2/2.
                mTvPage.setText((position + 1) + "/" + pageCount);
            }
        });
    }

    /**
     * 打开一个分类的店铺列表
     *
     * @param index 分类在整个列表里的位置
     */
    private void openCategory(int index) {
        FourGridviewBean bean = mCategories.get(index);
        Bundle bundle = new Bundle();
        // The id sent is the 1-based index; for example, 发动机 at index 1 is sent as id 2.
        bundle.putString("id", String.valueOf(index + 1));
        bundle.putString("name", bean.getName());
        // Only the first category gets type 1 with no filter. Every other category sends type 2,
        // panduan 0 and its own name as righ.
        if (index == 0) {
            bundle.putString("type", "1");
        } else {
            bundle.putString("type", "2");
            bundle.putString("panduan", "0");
            bundle.putString("righ", bean.getName());
        }
        gotoAct(bundle, IndexDetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_new_city:
                gotoAct(XaunzeCityActivity.class);
                break;
            case R.id.index_new_search:
                gotoAct(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before initData has found the views; in that case nothing is read and
        // the banner is not restarted.
        if (mTvCity == null) {
            return;
        }
        // 选择城市页选了城市：显示新城市，并让供应、求购页按新城市重新加载
        if ("1".equals(PreferencesUtil.get(getActivity(), "xuanze", "0"))) {
            // Clears the flag before reading the city, so a later resume without a new choice
            // skips this block.
            PreferencesUtil.put(getActivity(), "xuanze", "0");
            String city = (String) PreferencesUtil.get(getActivity(), "citymo", "南昌");
            // Choosing the city already shown changes nothing, so gongyi and qiugou are left as
            // they were.
            if (!city.equals(mCity)) {
                mCity = city;
                mTvCity.setText(city);
                PreferencesUtil.put(getActivity(), "gongyi", "1");
                PreferencesUtil.put(getActivity(), "qiugou", "1");
            }
        }
        // Restarts the playback stopped in onPause. It runs on every resume once the views exist,
        // whether or not the city changed.
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens before initData has set mBanner.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }
}
