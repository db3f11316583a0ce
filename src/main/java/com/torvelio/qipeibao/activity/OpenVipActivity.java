/*
 * Shows the screen for opening or renewing a paid membership: it loads the plans and the user's
 * account record, lets the user pick a plan from a drop-down and, for a first opening, a start
 * date, then posts the order. vipmonth() fills mList, which both the drop-down and addvip() index
 * with timetype minus one, so choosing or ordering depends on that list having loaded. The account
 * grade decides which rows show. After a successful order the data is cleared and reloaded with
 * index set to 1, and that reload moves on to the success screen.
 */
package com.torvelio.qipeibao.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommonAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.vipBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.CallPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开通VIP
 */
public class OpenVipActivity extends BaseActivity {

    @Bind(R.id.vip_compang)
    TextView vipCompang;
    @Bind(R.id.vip_text)
    TextView vipText;
    @Bind(R.id.vip_linear)
    LinearLayout vipLinear;
    @Bind(R.id.vip_time)
    TextView vipTime;
    @Bind(R.id.vip_money)
    TextView vipMoney;
    @Bind(R.id.open_vip_btn)
    Button openVipBtn;
    @Bind(R.id.vip_type)
    LinearLayout vipType;
    @Bind(R.id.vip_selecttime)
    LinearLayout vipSelecttime;
    @Bind(R.id.openvip_time)
    TextView openvipTime;
    @Bind(R.id.open_check)
    CheckBox openCheck;
    @Bind(R.id.vip_phone)
    TextView vipPhone;
    @Bind(R.id.vip_mylin)
    LinearLayout vipMylin;

    /**
     * Deadline text for display, set only when the loaded account is in the renewal branch; sent
     * as end_time to the success screen.
     */
    private String time;
    /**
     * Chosen plan as 1 to 4, matching drop-down rows 0 to 3; starts at the first plan and is used
     * as a 1-based index into mList.
     */
    private int timetype = 1;
    private PopupWindow popupWindow;
    /**
     * Measured width of the plan row, copied in the pre-draw listener and used as the popup width.
     */
    int width;
    private ListView leftpopup;
    private List<vipBean> mList;
    /**
     * Set to 1 after a successful order so the next reload forwards to the success screen and
     * keeps the grade read before the order.
     */
    private int index;
    /**
     * Last date picked in the dialog, with month 0-based as DatePicker gives it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Today's date taken in onCreate, month 0-based; it is the dialog's start date and the
     * earliest date allowed.
     */
    private int befoeryear;
    private int befoermonth;
    private int befoerday;
    /**
     * Mirrors the agreement checkbox; addvip sends nothing while it is false.
     */
    private boolean check = true;
    /**
     * Account grade from the load before an order; decides whether open_time is sent and is passed
     * on to the success screen.
     */
    private String grades;
    /**
     * Kept as year-month-day with the month counted from 1 and no zero padding, so month index 0
     * and day 5 end the text in -1-5.
     */
    private String open_time;                 //开通时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_vip);
        ButterKnife.bind(this);
        setTitle();
        mTvForTitle.setText("续费VIP");

        // The row's size is only known after layout, so its width is read in a pre-draw listener;
        // the listener stays registered and refreshes width before every draw, and returning true
        // lets each draw go ahead.
        ViewTreeObserver vto = vipType.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = vipType.getMeasuredHeight();
                width = vipType.getMeasuredWidth();
                return true;
            }
        });
        mList = new ArrayList<>();
        // The box starts checked and check starts true, so the two agree before any change.
        openCheck.setChecked(true);
        openCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check = true;
                }else{
                    check = false;
                }
            }
        });

        //根据不同系统设置titlebar高度
        String version = (String) PreferencesUtil.get(this,"VERSION","5");
        // With nothing stored the value is "5", which takes the 40dp branch; text that is not a
        // whole number makes Integer.valueOf throw here.
        int huoqu=Integer.valueOf(version);
        if(huoqu>=5){
            //5.0
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  DisplayUtil.dip2px(this, 40)));

        }else{
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  DisplayUtil.dip2px(this, 63)));
        }
        // This only posts the plan request; mList stays empty until the callback runs, so an open
        // tap before then does nothing because of the size check in addvip.
        vipmonth();
        Calendar mycalendar = Calendar.getInstance();
        befoeryear = mycalendar.get(Calendar.YEAR);
        befoermonth = mycalendar.get(Calendar.MONTH);
        befoerday = mycalendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months are 0-based, hence the +1; open_time starts as today so a user who never
        // opens the picker still sends a start date.
        openvipTime.setText(befoeryear+"-"+(befoermonth+1)+"-"+befoerday);
        //显示的日期就是提交的开通时间
        open_time = befoeryear+"-"+(befoermonth+1)+"-"+befoerday;
    }

    @OnClick({R.id.qipeibao_title_left,R.id.open_vip_btn,R.id.vip_type,R.id.vip_selecttime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow closes the screen; the other three ids order, open the plan list or
            // open the date picker.
            case R.id.qipeibao_title_left:
                finish();
                break;
            case R.id.open_vip_btn:
                addvip();
                break;
            case R.id.vip_type:
                initPopup();
                break;
            case R.id.vip_selecttime:
                initTimePicker();
                break;
        }
    }

    /**
     * 选择VIP类型
     */
    private void initPopup() {
        // Each tap builds a new popup, so popupWindow always refers to the latest one, which is
        // shown just below the plan text.
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.act_dq_select, null);
        leftpopup = (ListView) view.findViewById(R.id.act_pop1_list);
        popupWindow.setContentView(view);
        // A background drawable together with focusable lets a touch outside the popup or the back
        // key dismiss it.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(width);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(vipText);
        }
        // Rows follow mList in server order, so a row's position decides the timetype it sets.
        CommonAdapter<vipBean> commonAdapter1 = new CommonAdapter<vipBean>(this, mList, R.layout.vip_popup_item) {
            @Override
            public void convert(ViewHolder mHolder, final vipBean item, final int position) {

                mHolder.setText(R.id.pop1te, item.getTimetype());
                LinearLayout item_lin = (LinearLayout) mHolder.getConvertView().findViewById(R.id.lin);
                item_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vipText.setText(item.getTimetype());
                        // Rows 0 to 3 map to timetype 1 to 4: tapping the third row sets 3, and
                        // addvip later reads mList.get(2) for its price. A row past 3 changes the
                        // text and price but keeps the earlier timetype.
                        if(position==0){
                            timetype=1;
                        }else if(position==1){
                            timetype=2;
                        }else if(position==2){
                            timetype=3;
                        }else if(position==3){
                            timetype=4;
                        }
                        vipMoney.setText(item.getPrice());
                        popupWindow.dismiss();
                    }
                });
            }
        };
        leftpopup.setAdapter(commonAdapter1);
    }


    /**
     * 获取VIP信息
     *
     */
    private void vipmonth() {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        // The body is a request packet built with code "10038" and an empty map, whose toString is
        // "{}".
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(OpenVipActivity.this, "10038", "", new HashMap<String, String>().toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("========获取vip类型，金额json========", "" + json);
                    JSONObject obj = new JSONObject(json);
                    // getJSONObject throws when data is absent; the catch below then logs and
                    // leaves the screen unchanged.
                    JSONObject data = obj.getJSONObject("data");
                    final String contact = data.optString("contact");
                    JSONArray jsonArray = data.optJSONArray("list");
                    // Each plan is appended to mList as a vipBean and the list is not cleared
                    // here, so a reload must clear it first, as addvip does.
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            String id = jsonObject.optString("id");
                            String timetype = jsonObject.optString("timetype");
                            String price = jsonObject.optString("price");

                            vipBean firstClassItem = new vipBean(id, timetype, price);
                            mList.add(firstClassItem);
                        }
                    }
                    JSONArray Array = data.optJSONArray("user");
                    // Every entry in user updates the same views, so with several entries the last
                    // one decides what shows.
                    if (StringUtil.isJSONArrayNotEmpty(Array)) {
                        for (int i = 0; i < Array.length(); i++) {
                            JSONObject jsonObject = Array.optJSONObject(i);
                            String companyname = jsonObject.optString("companyname");
                            String deadline = jsonObject.optString("deadline");
                            String grade = jsonObject.optString("grade");

                            // optString returns the text "null" for a JSON null, so both that and
                            // an empty name show the placeholder.
                            if (companyname.equals("null") || companyname.equals("")) {
                                vipCompang.setText("未设置公司名称");
                            } else {
                                vipCompang.setText(companyname);
                            }
                            //开通成功后重新读取时，保留开通时的等级
                            if (index != 1) {
                                grades = grade;
                            }
                            // Grade "1" or a null grade counts as not yet a member: the start-date
                            // and contact rows show and the title switches to opening. Any other
                            // grade, an empty one included, shows the deadline and keeps the
                            // renewal title.
                            if (!grade.equals("1") && !grade.equals("null")) {
                                vipMylin.setVisibility(View.GONE);
                                vipSelecttime.setVisibility(View.GONE);
                                vipLinear.setVisibility(View.VISIBLE);

                                // time is set only in this branch, so it stays null until a member
                                // record has been loaded.
                                time = DateUtil.timeStamp2Date(deadline);
                                vipTime.setText(time);
                                mTvForTitle.setText("续费VIP");
                            } else {
                                vipMylin.setVisibility(View.VISIBLE);
                                vipLinear.setVisibility(View.GONE);
                                vipSelecttime.setVisibility(View.VISIBLE);
                                mTvForTitle.setText("开通VIP");
                                vipPhone.setText(contact);
                            }
                        }
                    }
                    // contact is final so the listener can read it; the tap opens a call popup for
                    // that contact.
                    vipPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CallPopupWindow(OpenVipActivity.this,contact,"");
                        }
                    });
                    // The first plan's price is shown by default, matching timetype's start value
                    // of 1; an empty plan list makes get(0) throw, which the catch absorbs, so the
                    // redirect below is skipped too.
                    vipMoney.setText(mList.get(0).getPrice());
                    // True only on the reload after a successful order: the bundle holds the
                    // chosen plan, its price read again from the reloaded mList, the start date,
                    // the deadline text and the grade kept from before the order.
                    if (index == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("timetype", timetype);
                        bundle.putString("price", mList.get(timetype - 1).getPrice());
                        bundle.putString("start_time", open_time);
                        bundle.putString("end_time", time);
                        bundle.putString("grades", grades);
                        gotoActivity(bundle, OpenVipSucessActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("错误信息======", "" + e);
                }
            }
        });
    }

    /**
     * 选择时间
     */
    private void initTimePicker() {
        // The picker always opens at today's date from onCreate, not at the last date chosen.
        DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, befoeryear,befoermonth, befoerday);
        dpd.show();
    }
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            // Earlier dates are refused by comparing year, then month, then day; with today at
            // month index 5 day 10, picking month 5 day 9 shows the toast while month 6 day 1
            // passes. year, month and day are stored either way, but only updateDate copies them
            // to the screen and open_time.
            if (myyear < befoeryear){
                ToastUtil.TextToast("不能选择以前的日期");
            }else if(monthOfYear<befoermonth&&myyear==befoeryear){
                ToastUtil.TextToast("不能选择以前的日期");
            }else if(monthOfYear==befoermonth&&myyear==befoeryear&&dayOfMonth<befoerday){
                ToastUtil.TextToast("不能选择以前的日期");
            }else{
                updateDate();
            }

        }

        // 选定日期后，更新日期显示
        private void updateDate() {
                // Same format as in onCreate: month plus one, no zero padding.
                openvipTime.setText((year  + "-" + (month + 1))+"-"+day);
                open_time = year  + "-" + (month + 1)+"-"+day;
        }


    };

    /**
     * 开通vip
     */
    private void addvip() {
        // The agreement box must be checked before anything is sent.
        if(!check){
            ToastUtil.TextToast("请选中商家推广协议");

        }else if(mList.size() >= timetype){
            // Reached only when mList has at least timetype entries, which keeps
            // mList.get(timetype - 1) in range; before the plans load, the tap does nothing.
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            Map<String, String> data = new HashMap<>();
            data.put("time_type", "" + timetype);
            data.put("price", mList.get(timetype - 1).getPrice());

            // open_time is sent only when the grade read before the order is "1"; otherwise the
            // server gets no start date.
            if ("1".equals(grades)) {
                data.put("open_time", open_time);
            }
            Log.e("====================", "addvip: time_type=======" + timetype + "price=======" +
                    mList.get(timetype - 1).getPrice() + "open_time======" + open_time);
            // The map goes into the packet in HashMap's toString form, with request code "10039".
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(OpenVipActivity.this, "10039", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(OpenVipActivity.this) {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.e("========开通vip json========", "" + json);
                        JSONObject obj = new JSONObject(json);
                        JSONObject data = obj.getJSONObject("data");
                        JSONObject data1 = obj.getJSONObject("status");
                        String ERROR_Param_Format = data.optString("ERROR_Param_Format");
                        // status.code "000" means success; otherwise only the balance_less marker
                        // in data shows a message, and other codes show none.
                        if (data1.getString("code").equals("000")) {
                            ToastUtil.TextToast("开通成功");
                            // mList is cleared first because vipmonth appends; index is set right
                            // after the request is posted, so the reload's callback finds it at 1
                            // and forwards to the success screen.
                            mList.clear();
                            vipmonth();
                            index = 1;
                        } else if (ERROR_Param_Format.equals("balance_less")) {
                            ToastUtil.TextToast("余额不足");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("错误信息======", "" + e);
                    }
                }
            });
        }

    }
}
