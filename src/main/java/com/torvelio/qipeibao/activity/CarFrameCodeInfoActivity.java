/*
 * Looks up vehicle details for a VIN (frame code) through a remote form-POST service and shows
 * them as a list of label/value rows. A VIN passed in the launch intent is queried at once;
 * otherwise the user types one and taps search. The request runs on OkHttp's background thread,
 * which stores its outcome in the shared fields list or remark and then posts a message code to
 * mHandler. mHandler updates the views on the main thread: code 291 shows the list, and code 0
 * hides it and shows the error text.
 */
package com.torvelio.qipeibao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CarFrameAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.bean.CarFrameBean;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CarFrameCodeInfoActivity extends BaseActivity {

    /**
     * These fields are package-private so the binder in the same package can assign them directly,
     * and they stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.carInfo_title_left)
    ImageButton mCarInfoTitleLeft;
    @Bind(R.id.carInfo_search_et)
    EditText mCarInfoSearchEt;
    @Bind(R.id.carInfo_search_btn)
    Button mCarInfoSearchBtn;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.tv_noresult)
    TextView mTvNoresult;
    private RelativeLayout shoulayout;
    /**
     * Holds the error text from the last failed lookup. It is written on the network thread just
     * before message 0 is sent, and mHandler reads it.
     */
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_frame_code_info);
        // Binding must follow setContentView so the views exist, and must come before initData,
        // which writes to the search field.
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.title_zhne);
        // The stored value is parsed with Integer.valueOf, so it must be a decimal number string.
        // The default "5" passed here takes the 40dp branch, and a stored "4" takes the 63dp one.
        String release = (String)PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(release) >= 5) {
            shoulayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else{
            // Values below 5 get a taller 63dp bar that also pads itself for system windows.
            shoulayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // The text watcher is added after initData, so a VIN filled in from the intent does not
        // pass through it and leaves the search button's state untouched.
        initData();
        setListener();
    }

    /**
     * The launching intent must carry extras, because getExtras is used without a null check. An
     * absent or empty "vin" leaves the field empty and sends no request.
     */
    public void initData() {
        Bundle extras = getIntent().getExtras();
        String vin = extras.getString("vin");
        if (!TextUtils.isEmpty(vin)) {
            mCarInfoSearchEt.setText(vin);
            // Places the cursor after the last character, so a 17-character VIN puts it at index
            // 17.
            mCarInfoSearchEt.setSelection(vin.length());
            gVinInfo(vin);
        }
    }

    public void setListener() {
        mCarInfoSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Typing one character enables the button in black, and deleting back to empty
            // disables it and greys it. Text of only spaces still enables it, but onClick trims it
            // to empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCarInfoSearchBtn.setEnabled(true);
                    mCarInfoSearchBtn.setTextColor(Color.BLACK);
                } else {
                    mCarInfoSearchBtn.setEnabled(false);
                    mCarInfoSearchBtn.setTextColor(getResources().getColor(R.color.black30));
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    @OnClick({R.id.carInfo_title_left, R.id.carInfo_search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carInfo_title_left:
                finish();
                break;
            case R.id.carInfo_search_btn:
                // Trimmed so " ABC " is sent as "ABC". Text of only spaces becomes empty, and
                // gVinInfo then shows the input prompt toast instead of sending.
                String vinCode = mCarInfoSearchEt.getText().toString().trim();
                gVinInfo(vinCode);
                break;
        }
    }

    /**
     * Written on the network thread and read by mHandler for case 291. Each successful lookup
     * replaces it with a new list.
     */
    private List<CarFrameBean> list;
    private CarFrameAdapter mAdapter;

    /**
     * Empty or null input only shows a prompt toast. Anything else is sent as-is, with no length
     * or character check.
     */
    public void gVinInfo(String vinCode) {
        if (TextUtils.isEmpty(vinCode)) {
            ToastUtil.TextToast("请输入车架码");
        } else {
            // A new client is built for each lookup with a 5-second read timeout, so a slower
            // reply ends in onFailure.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            RequestBody body = new FormBody.Builder()
                    .add("showapi_appid", "YOUR_SHOWAPI_APPID")
                    .add("showapi_sign", "YOUR_SHOWAPI_SIGN")
                    .add("vin", vinCode)
                    .build();
            Request request = new Request.Builder()
                    .url("http://route.showapi.com/1142-1")
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so views
            // are only changed through mHandler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "错误信息：" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body in one go; it is read once here and then
                    // parsed.
                    String result = response.body().string();
                    Log.e("TAG", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int showapi_res_code = object.optInt("showapi_res_code");
                        // Two status levels are checked: showapi_res_code for the service call,
                        // and ret_code inside showapi_res_body for the lookup itself. Each nonzero
                        // case sends message 0 with its own remark text.
                        if (showapi_res_code == 0) {
                            JSONObject body = object.optJSONObject("showapi_res_body");
                            int ret_code = body.optInt("ret_code");
                            if (ret_code == 0) {
                                // Rows are added in a fixed order, 24 in all, each pairing a
                                // display label with the matching field. optString gives an empty
                                // string for a missing key, so every row appears even when the
                                // service leaves a value out.
                                list = new ArrayList<CarFrameBean>();
                                String brand_name = body.optString("brand_name");
                                list.add(new CarFrameBean("品牌名称", brand_name));
                                String model_name = body.optString("model_name");
                                list.add(new CarFrameBean("车型名称", model_name));
                                String sale_name = body.optString("sale_name");
                                list.add(new CarFrameBean("销售名称", sale_name));
                                String car_type = body.optString("car_type");
                                list.add(new CarFrameBean("车辆类型", car_type));
                                String vin = body.optString("vin");
                                list.add(new CarFrameBean("车架号vin", vin));
                                String engine_type = body.optString("engine_type");
                                list.add(new CarFrameBean("发动机型号", engine_type));
                                String power = body.optString("power");
                                list.add(new CarFrameBean("功率/转速(Kw/R)", power));
                                String jet_type = body.optString("jet_type");
                                list.add(new CarFrameBean("发动机喷射类型", jet_type));
                                String fuel_Type = body.optString("fuel_Type");
                                list.add(new CarFrameBean("燃油类型", fuel_Type));
                                String transmission_type = body.optString("transmission_type");
                                list.add(new CarFrameBean("变速器类型", transmission_type));
                                String cylinder_number = body.optString("cylinder_number");
                                list.add(new CarFrameBean("发动机缸数", cylinder_number));
                                String cylinder_form = body.optString("cylinder_form");
                                list.add(new CarFrameBean("汽缸形式", cylinder_form));
                                String output_volume = body.optString("output_volume");
                                list.add(new CarFrameBean("排量(L)", output_volume));
                                String made_year = body.optString("made_year");
                                list.add(new CarFrameBean("生产年份", made_year));
                                String air_bag = body.optString("air_bag");
                                list.add(new CarFrameBean("安全气囊", air_bag));
                                String seat_num = body.optString("seat_num");
                                list.add(new CarFrameBean("座位数", seat_num));
                                String vehicle_level = body.optString("vehicle_level");
                                list.add(new CarFrameBean("车辆级别", vehicle_level));
                                String door_num = body.optString("door_num");
                                list.add(new CarFrameBean("车门数", door_num));
                                String car_body = body.optString("car_body");
                                list.add(new CarFrameBean("车身形式", car_body));
                                String manufacturer = body.optString("manufacturer");
                                list.add(new CarFrameBean("厂家名称", manufacturer));
                                String gears_num = body.optString("gears_num");
                                list.add(new CarFrameBean("档位数", gears_num));
                                String car_weight = body.optString("car_weight");
                                list.add(new CarFrameBean("装备质量(KG)", car_weight));
                                String assembly_factory = body.optString("assembly_factory");
                                list.add(new CarFrameBean("组装厂", assembly_factory));
                                String drive_style = body.optString("drive_style");
                                list.add(new CarFrameBean("传动方式", drive_style));
                                // Sent only after the list is complete, so the handler sees all 24
                                // rows.
                                mHandler.sendEmptyMessage(291);
                            } else {
                                // remark is set before the send so the handler shows this text.
                                remark = body.optString("remark");
                                mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            remark = object.optString("showapi_res_error");
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("解析VIN码数据异常",e+"");
                        // On OkHttp's thread: TextToast hands the toast to the main thread.
                        ToastUtil.TextToast("请求超时！");
                    }
                }
            });
        }
    }

    // 291: result list is ready to show; 0: show the error remark
    Handler mHandler = new Handler() {
        // Runs on the main thread, because the no-argument Handler is tied to the Looper of the
        // thread that built the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291:
                    // Re-enables search in case it is still disabled, for example after a lookup
                    // started from the intent's VIN.
                    if (!mCarInfoSearchBtn.isEnabled()) {
                        mCarInfoSearchBtn.setEnabled(true);
                    }
                    if (mListView.getVisibility() == View.GONE) {
                        mListView.setVisibility(View.VISIBLE);
                    }
                    if (mTvNoresult.getVisibility() == View.VISIBLE) {
                        mTvNoresult.setVisibility(View.GONE);
                    }
                    // A fresh adapter is built around the current list for each result, rather
                    // than updating the previous one.
                    mAdapter = new CarFrameAdapter(CarFrameCodeInfoActivity.this, list);
                    mListView.setAdapter(mAdapter);
                    break;
                case 0:
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                    }
                    // The same remark appears both as a toast and in the no-result text, which
                    // stays visible until a later success hides it.
                    ToastUtil.TextCenterToast(remark);
                    mTvNoresult.setText(remark);
                    mTvNoresult.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
