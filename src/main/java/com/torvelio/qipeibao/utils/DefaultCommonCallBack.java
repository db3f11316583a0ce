/*
 * Base xUtils string callback: shows a BaseActivity's progress dialog when constructed and hides
 * it in onFinished. On a request error it shows a network hint toast. Subclasses supply onSuccess.
 * A context that is not a BaseActivity gets no dialog.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.util.Log;

import com.torvelio.qipeibao.base.BaseActivity;

import org.xutils.common.Callback;

/**
 * xUtils网络请求的默认回调: 请求时显示加载对话框, 结束时关闭, 网络错误时提示
 * 子类实现onSuccess(String)
 */
public abstract class DefaultCommonCallBack implements Callback.CommonCallback<String> {
    private Context mContext;

    /**
     * The dialog appears at construction, so a callback created without starting a request leaves
     * it shown, because only onFinished hides it.
     */
    public DefaultCommonCallBack(Context context) {
        mContext = context;
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        Log.e("DefaultCommonCallBack", "onError: " + throwable + " " + isOnCallback);
        // isOnCallback is true when the exception came from the subclass's own callback code, so
        // the network hint would be misleading.
        if (isOnCallback) {
            // 错误发生在onSuccess中(代码异常), 不是网络问题
            return;
        }
        ToastUtil.TextToast("请检查网络环境是否正常");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    }
}
