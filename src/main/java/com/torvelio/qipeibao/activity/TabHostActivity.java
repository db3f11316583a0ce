/*
 * Hosts four tabs that each show a TabFragment in the act_tbs_fl container, and switches between
 * them from a radio group in which rb1 to rb4 select tabs 0 to 3. xUtils injects the views after
 * the layout is set, and that injection also wires the title bar's left button to close the
 * screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.fragment.TabFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Tabhost+FragmentTabHost结合使用
 */
public class TabHostActivity extends BaseActivity  {
    private FragmentTabHost mFragmentTabHost;
    @ViewInject(R.id.group)
    private RadioGroup mGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tabhost);
        // Must follow setContentView, so that mGroup is filled before initFragmentTabHost adds its
        // listener; it also registers the @Event handler below.
        x.view().inject(this);
        setTitle();
        mTvForTitle.setText("TabHost+fragment+结合listview缓存");
        initFragmentTabHost();
    }

    private void initFragmentTabHost() {
        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.act_tbs_ftb);
        // setup must come before addTab, because it ties the host to the support fragment manager
        // and the container that holds the shown fragment.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.act_tbs_fl);
        String Tab1 = getString(R.string.index);
        String Tab2 = getString(R.string.supply);
        String Tab3 = getString(R.string.buy);
        String Tab4 = getString(R.string.mine);
        // Each tab uses its label as both tag and indicator, and each gets TabFragment with no
        // arguments.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab1).setIndicator(Tab1), TabFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab2).setIndicator(Tab2), TabFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab3).setIndicator(Tab3), TabFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab4).setIndicator(Tab4), TabFragment.class, null);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than rb1 to rb4 leaves the current tab unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        mFragmentTabHost.setCurrentTab(0);
                        break;
                    case R.id.rb2:
                        mFragmentTabHost.setCurrentTab(1);
                        break;
                    case R.id.rb3:
                        mFragmentTabHost.setCurrentTab(2);
                        break;
                    case R.id.rb4:
                        mFragmentTabHost.setCurrentTab(3);
                        break;

                }
            }
        });

    }

    /**
     * Registered through x.view().inject and listed only for the left title button, so it simply
     * closes the screen.
     */
    @Event({R.id.common_title_left})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_title_left:
                finish();
                break;

        }
    }


}
