/*
 * Abstract activity base that ties a pull-to-refresh layout and a load-more list to one xUtils
 * string callback, which is this object itself. A subclass calls setRefreshLoadListView after its
 * layout is set, supplies the cache key and mode through setBaseRequestParams, and implements
 * LoadResultData to send the request with this as the callback. On a "000" reply the data object
 * is cached under mCacheUrl and handed to disposeResultData, clearing the list first when mWhat is
 * 0. On a network error or any other code, the cached copy is replayed instead. onFinished stops
 * both indicators and refreshes the adapter.
 */
package com.torvelio.qipeibao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.CacheUtils;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;
import com.torvelio.qipeibao.widget.VerticalSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 封装一个既可以下拉刷新,又可以上拉加载的Activity抽象类(与BaseFragmentRefreshLoad对应)
 */
public abstract class BaseActivityRefreshLoad extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoListView.OnLoadListener, Callback.CommonCallback<String> {
    /**
     * Key used with CacheUtils; when empty, successful replies are not cached.
     */
    protected String mCacheUrl;
    /**
     * Set only through setBaseRequestParams. 0 means the list is cleared before new or cached data
     * is added; any other value appends.
     */
    protected int mWhat;
    protected VerticalSwipeRefreshLayout mSwipeRefreshLayout = null;
    protected View EmptyView = null;
    protected AutoListView mAutoListView = null;

    /**
     * 设置请求参数
     */
    public void setBaseRequestParams(String CacheUrl, int what) {
        mCacheUrl = CacheUrl;
        mWhat = what;
    }

    @Override
    public void onLoad() {//上拉加载
        // 1 marks a load-more request.
        LoadResultData(1);
    }

    @Override
    public void onRefresh() {//下拉刷新
        // 0 marks a first load or a refresh.
        LoadResultData(0);
    }

    /**
     * 设置请求的数据
     *
     * @param what 0发起首次请求和下拉刷新请求，1为执行上拉加载请求
     */
    abstract void LoadResultData(int what);

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * Needs a layout that contains swipeRefreshLayout, common_layout_no_data and autoListView, or
     * the casts and calls fail. The list footer starts hidden, and the spinner is started at the
     * end.
     */
    protected void setRefreshLoadListView() {
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        EmptyView = findViewById(R.id.common_layout_no_data);
        mAutoListView = (AutoListView) findViewById(R.id.autoListView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_color, R.color.theme_color,
                R.color.theme_color, R.color.theme_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAutoListView.setOnLoadListener(this);
        mAutoListView.footer.setVisibility(View.GONE);
        mAutoListView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        setRefreshLayout();
    }

    /**
     * 设置SwipeRefreshLayout
     */
    protected void setRefreshLayout() {
        // Posting defers setRefreshing until the layout's message queue runs, because the spinner
        // may not show if it is set while the view is still being created.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        ToastUtil.TextToast("请检查网络环境是否正常");
        // Assumes a non-null throwable.
        Log.e(TAG, "Throwable" + throwable.toString() + "\n" + isOnCallback);
        disposeCache();
    }

    /**
     * The list is cleared before the cached text is parsed. If that text is not valid JSON, the
     * exception is caught after the clear, so a refresh ends with an empty list.
     */
    private void disposeCache() {
        //获取缓存
        try {
            if (mWhat == 0) {
                clearResultData();
            }
            JSONObject mCacheJson = new JSONObject(CacheUtils.getCacheToLocalJson(mCacheUrl));
            disposeResultData(mCacheJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    abstract void clearResultData();

    @Override
    public void onSuccess(String result) {
        try {
            // getBytes uses the platform default charset before the bytes are decoded as UTF-8.
            // UnsupportedEncodingException must be caught even though UTF-8 is always present.
            JSONObject rows = new JSONObject(new String(result.getBytes(), "UTF-8"));
            if (StringUtil.isJSONObjectNotEmpty(rows)) {
                JSONObject status = rows.optJSONObject("status");
                String mCode = status == null ? "" : status.optString("code");
                String mMessage = status == null ? "" : status.optString("message");
                Log.i(TAG, mMessage + ":" + mCode);
                if ("000".equals(mCode)) {
                    //保存读取到的Json到缓存
                    JSONObject mDataObject = rows.optJSONObject("data");
                    // An empty data object is neither cached nor applied, and the list is not
                    // cleared, but the adapter is still notified.
                    if (StringUtil.isJSONObjectNotEmpty(mDataObject)) {
                        if (StringUtil.isNotEmpty(mCacheUrl)) {
                            CacheUtils.setCacheToLocalJson(mCacheUrl, mDataObject.toString());
                        }
                        if (mWhat == 0) {
                            clearResultData();
                        }
                        disposeResultData(mDataObject);
                    }
                    notifyDataSetChanged();
                } else {
                    // The server message is shown, then the last cached data is replayed as if it
                    // had just arrived.
                    Toast.makeText(this, mMessage, Toast.LENGTH_SHORT).show();
                    disposeCache();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    abstract void disposeResultData(JSONObject data);

    abstract void notifyDataSetChanged();

    @Override
    public void onFinished() {
        // These fields stay null until setRefreshLoadListView runs, so both are checked.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAutoListView != null) {
            mAutoListView.onLoadComplete();
        }
        notifyDataSetChanged();
    }
}
