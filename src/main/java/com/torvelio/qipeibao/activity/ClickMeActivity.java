/*
 * Shows a web page inside the app under a custom title bar. The launch intent supplies the
 * address, a title and a time; the page loads in a JavaScript-enabled web view, and the back
 * button closes the screen. The title bar height follows the same stored VERSION rule as the car
 * frame code screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.widget.ProgressWebView;

public class ClickMeActivity extends BaseActivity {

    @Bind(R.id.cme_fanhui)
    ImageButton mCmeFanhui;
    @Bind(R.id.cme_title_tv)
    TextView mCmeTitleTv;
    protected ProgressWebView mWebView;
    private ProgressBar web_progressbar;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_click_me);
        ButterKnife.bind(this);
        mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
        shoulayout = (RelativeLayout) findViewById(R.id.click_layout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A stored "4" gives a 63dp bar padded for system windows, while "5" or higher, or the
        // default, gives 40dp. LinearLayout params are used here, unlike on the car frame screen.
        String release = (String)PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(release) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else{
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        initData();
    }

    private void initData() {
        // The intent must carry extras. A null or empty "title" falls back to the fixed label, and
        // a null "url" leaves the web view empty.
        Bundle bundle = getIntent().getExtras();
        String link = bundle.getString("url");
        String pageTitle = bundle.getString("title");
        // The time is only written to the log.
        String pageTime = bundle.getString("time");
        if (TextUtils.isEmpty(pageTitle)) {
            mCmeTitleTv.setText("详情");
        } else {
            mCmeTitleTv.setText(pageTitle);
        }
        Log.e("====initData点我数据===", "id:16842960" + "\n" + "title:" + pageTitle + "\n" + "time:" + pageTime);
        if (link != null) {
            mWebView.loadUrl(link);
        }
    }

    @OnClick(R.id.cme_fanhui)
    public void onClick() {
        finish();
    }
}
