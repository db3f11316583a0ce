/*
 * ListView that asks its OnLoadListener for the next page when scrolling stops with the footer in
 * view, and shows the loading state in that footer. The caller must answer each onLoad with
 * setResultSize, which records whether the page was short, and with onLoadComplete, which clears
 * isLoading. No further load starts until onLoadComplete runs. While a load runs, the linked
 * SwipeRefreshLayout is disabled, and checkLoad skips loading during a refresh, so the two never
 * overlap.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvelio.qipeibao.R;

/**
 * 滑动到底部自动加载更多的ListView, 与SwipeRefreshLayout(下拉刷新)配合使用
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 底部加载更多的布局
     */
    public View footer;
    private TextView mTvMore;
    private ProgressBar mLoading;
    private View mFootLine;
    private OnLoadListener onLoadListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 每页条数
     */
    private int pageSize = 10;
    /**
     * Set in checkLoad and cleared only by onLoadComplete.
     */
    private boolean isLoading = false;
    /**
     * Set by setResultSize on a short page, and it blocks checkLoad until a later setResultSize
     * reports a full page. Callers that refresh from page one should therefore report that result
     * as well.
     */
    private boolean isLoadFull = false;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
        mTvMore = (TextView) footer.findViewById(R.id.footer_more);
        mLoading = (ProgressBar) footer.findViewById(R.id.footer_loading);
        mFootLine = footer.findViewById(R.id.footer_line);
        // 底部不可点击, 点击行的position与数据一一对应
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 底部分割线是否显示
     */
    public void setFootViewLine(int visibility) {
        mFootLine.setVisibility(visibility);
    }

    /**
     * 加载完成(成功或失败)
     */
    public void onLoadComplete() {
        isLoading = false;
        mLoading.setVisibility(View.GONE);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 根据本次返回的条数判断是否已全部加载
     */
    public void setResultSize(int resultSize) {
        mLoading.setVisibility(View.GONE);
        // A page shorter than pageSize means nothing is left, e.g. 7 rows with the default 10. A
        // full page of 10 keeps loading open, so a total that is an exact multiple of pageSize
        // needs one more request that returns 0 rows.
        if (resultSize < pageSize) {
            isLoadFull = true;
            mTvMore.setText("已全部加载");
            // With no data rows the footer is hidden instead of showing the "all loaded" text.
            footer.setVisibility(getDataCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            isLoadFull = false;
            mTvMore.setText("上拉加载更多");
            footer.setVisibility(View.VISIBLE);
        }
    }

    private int getDataCount() {
        // Once a footer exists, the adapter count includes header and footer rows, so they are
        // subtracted: 10 data rows plus the footer give 11 - 0 - 1 = 10.
        return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks only when scrolling settles, so one fling leads to at most one check.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoad();
        }
    }

    /**
     * Required by OnScrollListener; nothing is done on each scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void checkLoad() {
        if (isLoading || isLoadFull || onLoadListener == null || getDataCount() == 0) {
            return;
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        // getCount includes the footer, so this holds exactly when the footer row is the last
        // visible position.
        if (getLastVisiblePosition() >= getCount() - 1) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.VISIBLE);
            mTvMore.setText("正在加载...");
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setEnabled(false);
            }
            onLoadListener.onLoad();
        }
    }
}
