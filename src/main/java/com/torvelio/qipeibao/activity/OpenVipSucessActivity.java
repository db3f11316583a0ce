/*
 * Shows the result of opening a VIP membership, using values the caller puts in the launching
 * intent's extras. onCreate inflates the layout, binds the annotated views, and fills the period
 * label, price and end time. It shows the start-time row only for grade "1". It then sizes the
 * header bar from a stored version preference. Both clickable views close the screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;

public class OpenVipSucessActivity extends BaseActivity {

    @Bind(R.id.index_title_left)
    ImageButton indexTitleLeft;
    @Bind(R.id.vipsucess_type)
    TextView vipsucessType;
    @Bind(R.id.vipsucess_money)
    TextView vipsucessMoney;
    @Bind(R.id.vipsucess_starttime)
    TextView vipsucessStarttime;
    @Bind(R.id.vipsucess_start)
    LinearLayout vipsucessStart;
    @Bind(R.id.vipsucess_endtime)
    TextView vipsucessEndtime;
    @Bind(R.id.credits_record)
    TextView creditsRecord;
    @Bind(R.id.withdraw)
    LinearLayout withdraw;
    /**
     * Not annotated, so ButterKnife leaves it alone; onCreate looks it up by hand after binding.
     */
    LinearLayout shoulayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_vip_success);
        ButterKnife.bind(this);
        shoulayout = (LinearLayout) findViewById(R.id.business_vip_layout);
        // Assumes the intent carries extras. Keys that are missing give 0 for timetype and null
        // for the strings.
        Bundle bundle = getIntent().getExtras();
        int timetype = bundle.getInt("timetype");
        String price = bundle.getString("price");
        String start_time = bundle.getString("start_time");
        String end_time = bundle.getString("end_time");
        String grades = bundle.getString("grades");
        // Values 1 to 4 pick a fixed period label; any other value, such as the default 0, leaves
        // the label as the layout set it.
        if (timetype == 1) {
            vipsucessType.setText("一个月");
        } else if (timetype == 2) {
            vipsucessType.setText("三个月");
        } else if (timetype == 3) {
            vipsucessType.setText("半年");
        } else if (timetype == 4) {
            vipsucessType.setText("一年");
        }
        vipsucessMoney.setText(price);
        vipsucessEndtime.setText(end_time);
        // grades must be non-null, since equals is called on it. Any value other than "1" hides
        // the whole start-time row.
        if (grades.equals("1")) {
            vipsucessStart.setVisibility(View.VISIBLE);
            vipsucessStarttime.setText(start_time);
        } else {
            vipsucessStart.setVisibility(View.GONE);
        }
        // VERSION is read as a string defaulting to "5" and parsed as an integer. For example, "4"
        // gives a 63dp header that fits system windows, while "5" or higher gives a 40dp header.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
    }


    /**
     * The back button and the credits record both simply finish the activity.
     */
    @OnClick({R.id.index_title_left,R.id.credits_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_title_left:
                finish();
                break;
            case R.id.credits_record:
                finish();
                break;
        }
    }
}
