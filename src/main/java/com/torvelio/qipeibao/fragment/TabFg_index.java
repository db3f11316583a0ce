/*
 * Declares a list fragment on the same refresh and load base with every hook left empty: initView
 * returns null, and the data, load, notify and item-click methods do nothing.
 */
package com.torvelio.qipeibao.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

public class TabFg_index extends BaseFragmentRefreshLoad implements AdapterView.OnItemClickListener {

    @Override
    protected View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    void clearResultData() {

    }

    @Override
    void disposeResultData(JSONObject result) {

    }

    @Override
    void notifyDataSetChanged() {

    }

    @Override
    void LoadResultData(int what) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
