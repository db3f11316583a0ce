/*
 * Shared base for the app's activities. onCreate registers the activity with AppManager and
 * onDestroy removes it. Every setContentView overload applies the theme-coloured status bar right
 * after the layout is set. Helpers bind the common title bar, start other activities with optional
 * extras, and show or hide one reused loading dialog.
 */
package com.torvelio.qipeibao.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.StatusBarUtil;

/**
 * Activity基类: 入栈管理, 状态栏, 公共标题栏, 页面跳转, 加载对话框
 */
public class BaseActivity extends FragmentActivity {
    /**
     * TAG uses the runtime subclass name, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * 公共标题栏(布局common_title)
     */
    protected View mTitleView;
    /**
     * 公共标题栏的标题
     */
    protected TextView mTvForTitle;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar is styled after the layout is set. Subclasses get it just by calling
        // setContentView, and they can change it by overriding setStatusBar.
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    /**
     * 设置状态栏, 子类可重写
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color));
    }

    /**
     * 绑定公共标题栏的控件(布局中需include common_title)
     */
    public void setTitle() {
        // Both lookups return null if the layout does not include common_title, so this must be
        // called after setContentView.
        mTitleView = findViewById(R.id.qipeibao_title_layout);
        mTvForTitle = (TextView) findViewById(R.id.qipeibao_title_tv);
    }

    /**
     * 跳转页面
     */
    public void gotoActivity(Class<?> cls) {
        gotoActivity(null, cls);
    }

    /**
     * 携带参数跳转页面
     */
    public void gotoActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载对话框
     */
    public void showProgressDialog() {
        // The dialog is built once on first use and then kept. A call while it is already showing
        // does nothing.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.MyDialogStyle);
            mProgressDialog.setContentView(R.layout.core_progress_dialog);
            // Only touches outside the dialog are blocked; the back key can still cancel it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the activity's window.
        dismissProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
