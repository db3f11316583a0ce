/*
 * Inflates its layout once, shows the fragment's tag as the text, and returns the same cached view
 * on every later onCreateView.
 */
package com.torvelio.qipeibao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelio.qipeibao.R;

/**
 * TabHostActivity 的标签页: 显示所在标签的内容(标签名); 视图缓存, 切换标签时不重建
 */
public class TabFragment extends Fragment {
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates with attachToRoot false, because the fragment manager adds the
        // returned view itself. On later calls the cached view is first detached from any old
        // parent, since a View that already has a parent cannot be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.frg_tab, container, false);
            TextView text = (TextView) mRootView.findViewById(R.id.frg_tab_text);
            // getTag is the tag the fragment was added under, and it is null if the fragment was
            // added without one.
            text.setText(getTag());
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }
}
