/*
 * An activity that shows two tabs in a FragmentTabHost and switches between them from a RadioGroup
 * rather than the host's own tab bar; its back button finishes it. The radio mapping relies on the
 * tab order set by the addTab calls.
 */
package com.torvelio.qipeibao.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;

/**
 * 我的发布：两个标签页，我的供应（Wofabu_fragone）和我的求购（Wofabu_fragtwo）。
 */
public class Wofabu_fragment extends BaseActivity {
    private FragmentTabHost mFragmentTabHost;
    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wofabu);
        findViewById(R.id.wofabu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.wofabu_ftb);
        // setup must run before addTab. R.id.wofabu_fl is the container that receives the selected
        // tab's fragment.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.wofabu_fl);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("我的供应").setIndicator("我的供应"), Wofabu_fragone.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("我的求购").setIndicator("我的求购"), Wofabu_fragtwo.class, null);
        mRadioGroup = (RadioGroup) findViewById(R.id.wofabu_rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps wofabu_rb1 to tab 1 (我的求购) and any other checked id, including -1 when the
                // group is cleared, to tab 0 (我的供应).
                mFragmentTabHost.setCurrentTab(checkedId == R.id.wofabu_rb1 ? 1 : 0);
            }
        });
    }
}
