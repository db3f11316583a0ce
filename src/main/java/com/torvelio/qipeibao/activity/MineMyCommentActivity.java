/*
 * Shows two comment lists, one per tab of a FragmentTabHost, and lets a RadioGroup choose between
 * them. onCreate binds views with ButterKnife, then builds the tab host, whose radio listener
 * needs the bound mCommentRg, and finally sizes the header from the stored VERSION value. Both
 * title views just close the screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.fragment.Fg_mine_commentMy;
import com.torvelio.qipeibao.fragment.Fg_mine_myComment;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;

public class MineMyCommentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.index_detail_title_leftBtn)
    ImageButton mLeftBtn;
    @Bind(R.id.index_detail_title_leftTv)
    TextView mIndexDetailTitleLeftTv;
    @Bind(R.id.comment_rg)
    RadioGroup mCommentRg;

    private RadioButton rb1;
    private RadioButton rb2;
    private FragmentTabHost mFragmentTabHost;
    /**
     * Position of the selected tab, 0 or 1, set by the radio listener together with setCurrentTab.
     */
    private int index = 0;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_my_comment);
        // ButterKnife fills the @Bind fields and hooks up onClick here. It must come before
        // initFragmentTabHost, which attaches a listener to mCommentRg.
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.mine_my_layout);
        init();
        initFragmentTabHost();
        setListener();
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        // A VERSION of 5 or more (default "5") gives a 40dp header. Below that, the header is 63dp
        // and also clips to padding and fits system windows.
        if(Integer.valueOf(version)>=5)
        {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }

    private void initFragmentTabHost() {
        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.act_comment_ftb);
        // setup must run before addTab so the host has the fragment manager and the act_comment_fl
        // container that tab fragments are placed in.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.act_comment_fl);
        String Tab1 = "我的评论";
        String Tab2 = "评论我的";
        // Tab order matters: Fg_mine_myComment is tab 0 and Fg_mine_commentMy is tab 1, matching
        // the indices the radio listener passes to setCurrentTab.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab1).setIndicator(Tab1), Fg_mine_myComment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab2).setIndicator(Tab2), Fg_mine_commentMy.class, null);

        mCommentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two radio buttons leave the current tab unchanged.
                switch (checkedId) {
                    case R.id.comment_rb0:
                        mFragmentTabHost.setCurrentTab(0);
                        index = 0;
                        break;
                    case R.id.comment_rb1:
                        mFragmentTabHost.setCurrentTab(1);
                        index = 1;
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public void setListener() {

    }

    /**
     * Looks up the two radio buttons behind tabs 0 and 1 by id.
     */
    public void init() {
        rb1 = (RadioButton) findViewById(R.id.comment_rb0);
        rb2 = (RadioButton) findViewById(R.id.comment_rb1);
    }

    /**
     * Reached through the listeners set up by the ButterKnife binder; both the back button and the
     * title text finish the activity.
     */
    @OnClick({R.id.index_detail_title_leftBtn, R.id.index_detail_title_leftTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.index_detail_title_leftBtn:
                finish();
                break;
            case R.id.index_detail_title_leftTv:
                finish();
                break;
        }
    }
}
