/*
 * WebView that adds a thin horizontal ProgressBar as a child, updates it from WebChromeClient
 * progress and hides it at 100. It has only the XML constructor.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvelio.qipeibao.utils.DisplayUtil;

/**
 * 带加载进度条的 WebView：页面加载时顶部显示进度，加载完隐藏；页面内的链接在本控件中打开
 */
public class ProgressWebView extends WebView {
    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take x and y, so the bar sits at the top-left, full width and 3dp
        // high.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 3), 0, 0));
        mProgressBar.setMax(100);
        addView(mProgressBar);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps link navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        // A later call to setWebChromeClient replaces this client, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
