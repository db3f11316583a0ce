/*
 * Base fragment that builds its view with initView and loads data with initData, once for each
 * newly built view. After a subclass calls setFirstLoad(false), a later onCreateView returns the
 * kept mRootView, detached from its old parent, and onActivityCreated skips initData.
 */
package com.torvelio.qipeibao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: initView创建根布局, initData在显示前加载数据;
 * setFirstLoad(false)之后(数据已加载), 再次显示时复用原布局, 不再重复初始化
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Context mContext;
    /**
     * 是否为首次加载
     */
    private boolean isFirstLoad = true;
    /**
     * Set by onCreateView and cleared in onActivityCreated, so initData runs at most once for each
     * newly built view.
     */
    private boolean needInit = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null || isFirstLoad) {
            // 首次加载(或数据未加载完成): 创建布局, 并在onActivityCreated中初始化数据
            mRootView = initView(inflater);
            needInit = true;
        } else {
            // 数据已加载过: 复用原来的布局
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            needInit = false;
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needInit) {
            needInit = false;
            initData();
        }
    }

    /**
     * 初始化布局
     */
    protected abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置是否为首次加载
     */
    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * 跳转页面
     */
    public void gotoAct(Class<?> cls) {
        gotoAct(null, cls);
    }

    /**
     * 携带参数跳转页面
     */
    public void gotoAct(Bundle bundle, Class<?> cls) {
        // getActivity() returns null while the fragment is detached, and the Intent cannot be
        // built then, so gotoAct should only be called while the fragment is attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
