/*
 * Shows a caller-supplied list of grid items in a three-column RecyclerView, and any tap opens
 * IndexDetailActivity. When scrolling stops with the last item fully in view, a loading bar
 * appears and a Handler message hides it one second later. The base-class data hooks are empty, so
 * this fragment loads nothing from the network and shows only the list passed to its constructor.
 * ButterKnife binds the fields when the view is made, and onDestroyView removes pending messages
 * before unbinding them.
 */
package com.torvelio.qipeibao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.IndexDetailActivity;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.adapter.IndexGridRecycleViewAdapter;
import com.torvelio.qipeibao.bean.IndexGridBean;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class IndexTabLayoutFg extends BaseFragmentRefreshLoad {
    /**
     * The caller's list itself: the adapter shows it and setTestData adds to it.
     */
    private List<IndexGridBean> list;
    private GridLayoutManager mLayoutManager;
    @Bind(R.id.common_layout_no_data)
    LinearLayout mCommonLayoutNoData;
    @Bind(R.id.index_mrv)
    RecyclerView mIndexRecyclerview;
    @Bind(R.id.loadLayout)
    LinearLayout mLoadLayout;
    private boolean isLoading = false;
    private IndexGridRecycleViewAdapter mAdapter;
    private CommonAdapter<IndexGridBean> commonAdapter;
    /**
     * Hides the loading bar 1 second after the list reaches its end. If ButterKnife.unbind has
     * cleared the field, the view is looked up again through the activity. A message still
     * pending when the view goes is removed in onDestroyView.
     */
    Handler handler = new Handler() {
        /**
         * 隐藏加载布局
         */
        @Override
        public void dispatchMessage(Message msg) {
            if (mLoadLayout == null) {
                mLoadLayout = (LinearLayout) getActivity().findViewById(R.id.loadLayout);
            }
            mLoadLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 参数的构造方法
     */
    public IndexTabLayoutFg(List<IndexGridBean> list) {
        // The list is kept by reference, so changes the caller makes show after
        // notifyDataSetChanged.
        this.list = list;

    }

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.index_tablayout, null);
        // Must run before the lines below, which read the bound fields.
        ButterKnife.bind(this, mRootView);
        mIndexRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // Three columns, scrolling vertically, not reversed.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mIndexRecyclerview.setLayoutManager(mLayoutManager);
        mIndexRecyclerview.setAdapter(mAdapter = new IndexGridRecycleViewAdapter(getActivity(), list));
        mAdapter.setOnItemClickListener(new IndexGridRecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (mIndexRecyclerview == null) ;
                int position = mIndexRecyclerview.getChildAdapterPosition(view);//点击的位置
                // Every tap opens the same detail screen and passes no extras.
                startActivity(new Intent(getActivity(), IndexDetailActivity.class));
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        //滚动监听事件
        mIndexRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当前滑动的状态(newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    //最后一个可见 item 是整个最后一个item
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() == (totalItemCount - 1)) {
                        mLoadLayout.setVisibility(View.VISIBLE);
                        // Each stop at the end queues another message; each one just hides the
                        // bar.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    //向下滚动
                    isSlidingToLast = true;
                } else {
                    //向上滚动
                    isSlidingToLast = false;
                }
            }
        });

        return mRootView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending hide messages before the fields are cleared.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    void clearResultData() {

    }

    @Override
    void disposeResultData(JSONObject result) {

    }

    @Override
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void LoadResultData(int what) {

    }

    //测试数据方法
    public void setTestData() {
        // The size is read once so the loop copies only the original items, doubling the list, for
        // example from 6 to 12; reading size() on each pass would never end.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.add(new IndexGridBean(list.get(i).getIcon_id(),
                    list.get(i).getIcon(), list.get(i).getIcon_text()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields again to the root view the base class returns.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
