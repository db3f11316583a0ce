/*
 * Hosts the app's main screen: four fragment tabs switched by a RadioGroup, plus a center CheckBox
 * that opens a darkened popup for publishing buy or supply posts. Display() posts request "10004"
 * to the server in onCreate and again in every onResume. Its reply stores account flags ("type",
 * "grade", "grgyauth", "ziliao", "Login_State") in PreferencesUtil and decides whether the center
 * box is enabled. The click checks in setOnclick and the popup setup in initpopupWindow read those
 * stored values. A delayed runnable checks for a newer app version, and the back key uses a
 * two-press exit.
 */
package com.torvelio.qipeibao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvelio.qipeibao.activity.BusinessMineInitActivity;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.MineInitActivity;
import com.torvelio.qipeibao.activity.ReleaseinfoActivity;
import com.torvelio.qipeibao.activity.UpdateActivity;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.fragment.TabFg_buy;
import com.torvelio.qipeibao.fragment.TabFg_index_new;
import com.torvelio.qipeibao.fragment.TabFg_supply;
import com.torvelio.qipeibao.fragment.Tabhost_mine_new;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PermissionUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StatusBarUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.utils.update.UpDataData;
import com.torvelio.qipeibao.widget.BackgroundDarkPopupWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * description : 主页
 */
public class MainTabHostActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The checked radio id selects the FragmentTabHost tab in the listener set up in
     * initFragmentTabHost.
     */
    @Bind(R.id.group)
    RadioGroup mGroup;

    /**
     * Looked up by hand in onCreate. The mine-tab branch uses them to re-check the previous tab
     * when the user is not logged in.
     */
    private RadioButton rb1, rb2, rb3, rb4;

    private FragmentTabHost mFragmentTabHost;

    /**
     * Stays inert until Display() gets a "000" reply with a qualifying account and registers this
     * activity as its checked-change listener.
     */
    @Bind(R.id.tab_centerEdit_cbx)
    CheckBox mTabCenterEditCBX;

    private CheckBox mCheckBox;

    // 自定义PopupWindow
    private BackgroundDarkPopupWindow popupWindow;

    private ImageButton mPopupIBtnPushBuy, mPopupIBtnPushSell;

    private View contentView;

    private Animation animIn, animOut;

    /**
     * typexin and gradexin are filled from the "user" object of the Display() reply and then
     * written to the "type" and "grade" preferences.
     */
    String userid, sya, typexin, gradexin;

    /**
     * Copied from the "Login_State" preference in initFragmentTabHost, onRestart and onResume. The
     * mine-tab case reads it to decide whether that tab may open.
     */
    private Boolean login_state;

    int[] location;

    Handler handler = new Handler();

    /**
     * Posted once from onCreate, so the update check runs 1.5 seconds after creation on the main
     * thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            checkVersion();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Binding must come before setOnclick and Display, which use mTabCenterEditCBX and mGroup.
        ButterKnife.bind(this);
        rb1 = (RadioButton) findViewById(R.id.rb1_index);
        rb2 = (RadioButton) findViewById(R.id.rb2_supply);
        rb3 = (RadioButton) findViewById(R.id.rb3_buy);
        rb4 = (RadioButton) findViewById(R.id.rb4_mine);
        // The request is asynchronous, so the center box keeps its layout state until the reply
        // arrives.
        Display();
        Version();
        initFragmentTabHost();
        setOnclick();
        handler.postDelayed(mRunnable, 1500);//延迟1.5秒检查版本更新
    }

    /**
     * 获取手机版本号
     */

    private void Version() {
        String version = android.os.Build.VERSION.RELEASE;
        // Only the first character of the release string is stored, e.g. "8.1.0" gives "8".
        String mi = version.substring(0,1);
        PreferencesUtil.put(this, "VERSION", mi);
        Log.e("=====手机版本号========", version+"=========");

    }


    public void setOnclick() {
        // A click toggles the box before this runs, so the checked-change listener may already
        // have shown the popup. The branches below uncheck the box and close the popup when the
        // user may not publish.
        mTabCenterEditCBX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = (String) PreferencesUtil.get(MainTabHostActivity.this, "User_Id", "0");
                String type = (String) PreferencesUtil.get(MainTabHostActivity.this, "type", "0");
                String grade = (String) PreferencesUtil.get(MainTabHostActivity.this, "grade", "0");
                String zilaio = (String) PreferencesUtil.get(MainTabHostActivity.this, "ziliao", "0");
                // "0" is the default, so a missing "User_Id" counts as not logged in; the dialog's
                // right button opens the login screen.
                if ("0".equals(userid)) {
                    CommonDialog dialog = new CommonDialog(MainTabHostActivity.this, R.style.MyDialogStyle);
                    dialog.setContent("您未登录，请先进行登录");
                    dialog.setTitleLayoutVisibility(View.GONE);
                    dialog.setLeftBtnText("取消");
                    dialog.setRightBtnText("确认");
                    dialog.setListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onLeftBtnClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(Dialog dialog) {
                            gotoActivity(LoginActivitynew.class);
                        }
                    });
                    dialog.show();
                    mTabCenterEditCBX.setChecked(false);

                } else {
                    // A user of type "2" below grade "3" is refused here.
                    if ("2".equals(type)&&!"3".equals(grade)){
                        ToastUtil.TextToast("您还不是VIP,此功能暂不能使用");
                        mTabCenterEditCBX.setChecked(false);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }else {
                        // A "ziliao" value of "0" means the server's is_ws flag marked the profile
                        // as incomplete. The user is sent to the personal or business profile form
                        // depending on type.
                        if ("0".equals(zilaio)) {
                            ToastUtil.TextToast("返回的数字" + zilaio);

                            if (type.equals("1")) {
                                ToastUtil.TextToast("您还没有完善资料，请先完善资料！");
                                mTabCenterEditCBX.setChecked(false);
                                Bundle bundle = new Bundle();
                                bundle.putString("userimag", "");
                                // MineInitActivity receives an empty "userimag" string in its
                                // bundle.
                                gotoActivity(bundle, MineInitActivity.class);
                                popupWindow.dismiss();
                            } else {
                                ToastUtil.TextToast("您还没有完善资料，请先完善资料！");
                                mTabCenterEditCBX.setChecked(false);
                                gotoActivity(BusinessMineInitActivity.class);
                                popupWindow.dismiss();
                            }

                        }

                    }

                }
            }
        });
    }

    private void findView() {
        animIn = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
        animOut = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
    }

    /**
     * 不可见变为可见时调用
     */

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.e("------onRestart-----", "---------------------onRestart-------------");
        String Tab4 = getString(R.string.mine);
        // Refreshes the cached login flag after the user returns, for example from the login
        // screen. The mine tab then reads the current value.
        sya = (String) PreferencesUtil.get(this, "User_Mine", "1");
        login_state = (Boolean) PreferencesUtil.get(this, "Login_State", false);
        Log.e("----onRestart-sya----", "" + sya);
        Log.e("-onRestart-login_state-", "" + login_state);
    }

    /**
     * 或在onResume()方法之后
     */

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.e("---onResumeFragments---", "---------------------onResumeFragments-------------");


    }

    /**
     * 该方法中，可以见到activity和用户交互
     * 经常会做一下界面刷新 等操作
     */

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("------onResume-----", "---------------------onResume-------------");
        login_state = (Boolean) PreferencesUtil.get(this, "Login_State", false);
        // Asks for the whole PermissionUtil.PERMISSION set with request code 18 when the first
        // entry is not granted.
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[0])) {
            ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION, 18);
        }
        // Re-querying on each resume keeps the stored account flags and the center box state
        // current after login or profile changes.
        Display();
    }

    /**
     * 初始化FragmentTabHost
     */
    private void initFragmentTabHost() {
        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.act_main_ftb);
        // setup must run before addTab. Tab fragments are placed in the act_main_fl container.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.act_main_fl);

        String Tab1 = getString(R.string.index);
        String Tab2 = getString(R.string.supply);
        String Tab3 = getString(R.string.buy);
        String Tab4 = getString(R.string.mine);

        // Tabs are added in order, so their indices 0 to 3 match the setCurrentTab values in the
        // radio listener.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab1).setIndicator(Tab1), TabFg_index_new.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab2).setIndicator(Tab2), TabFg_supply.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab3).setIndicator(Tab3), TabFg_buy.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Tab4).setIndicator(Tab4), Tabhost_mine_new.class, null);


        sya = (String) PreferencesUtil.get(this, "User_Mine", "1");
        login_state = (Boolean) PreferencesUtil.get(this, "Login_State", false);
        Log.e("initFragmentTabHost-sya", "" + sya);
        Log.e("initFragmentTabHost", "" + login_state);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // index holds the last tab actually shown, so a refused mine tab can fall back to
                // it.
                switch (checkedId) {
                    case R.id.rb1_index:
                        mFragmentTabHost.setCurrentTab(0);
                        index = 0;
                        break;
                    case R.id.rb2_supply:
                        mFragmentTabHost.setCurrentTab(1);
                        index = 1;
                        break;
                    case R.id.rb3_buy:
                        mFragmentTabHost.setCurrentTab(2);
                        index = 2;
                        break;
                    case R.id.rb4_mine:
                        Log.e("rb4_mine-sya----", "" + sya);
                        Log.e("rb4_mine-login_state",""+login_state);

                        // When not logged in, the login screen is opened and the previously shown
                        // radio is checked again. That re-check calls this listener again for the
                        // earlier tab.
                        if (login_state ) {
                            mFragmentTabHost.setCurrentTab(3);
                            index = 3;
                        }else {
                            gotoActivity(LoginActivitynew.class);
                            if (index == 0) {
                                rb1.setChecked(true);
                            }else if (index == 1) {
                                rb2.setChecked(true);
                            }
                            else if (index == 2) {
                                rb3.setChecked(true);
                            }
                        }

                        // Runs in both branches. After a refusal it shows the earlier tab again
                        // instead of tab 3.
                        mFragmentTabHost.setCurrentTab(index);

                        break;
                    default:
                        break;
                }


            }
        });
    }


    /**
     * isExit is true only during the two seconds after a first back press.
     */
    boolean isExit;

    /**
     * The delayed message clears isExit, which closes the window for a second press.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;

        }
    };

    /**
     * Starts at 0, the index tab, which is shown first.
     */
    private int index = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key never reaches super.onKeyDown, so leaving happens only through exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 退出应用
     */
    private void exit() {
        // First press: show a hint and arm the flag for 2000 ms. A second press inside that window
        // calls AppManager.AppExit.
        if (!isExit) {
            isExit = true;
            ToastUtil.TextToast("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking opens the popup. Unchecking comes from the dismiss listener or the click
        // checks.
        if (isChecked) {
            initpopupWindow(mTabCenterEditCBX);
        }
    }

    int popupHeight, popupWidth;

    private void initpopupWindow(View parent) {
        // The popup and its content view are created once and reused. Later calls only refresh
        // visibility, style and position.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_main_layout, null);

            popupWindow = new BackgroundDarkPopupWindow(mTabCenterEditCBX, contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal, whether from a button or a tap outside, unchecks the center
                    // box so it can open the popup again.
                    mTabCenterEditCBX.setChecked(false);
                }
            });
        }
        String type = (String) PreferencesUtil.get(this, "type", "0");
        String grgyauth = (String) PreferencesUtil.get(this, "grgyauth", "0");
        String s = (String) PreferencesUtil.get(this, "ziliao", "0");
        mPopupIBtnPushBuy = (ImageButton) contentView.findViewById(R.id.popup_buy);
        mPopupIBtnPushSell = (ImageButton) contentView.findViewById(R.id.popup_sell);

        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.popup_buju);
        // The popup_buju section is hidden for type "1" with grgyauth "0" and shown for type "1"
        // with "1". For other values it keeps its previous visibility.
        if (type.equals("1") && grgyauth.equals("0")) {
            layout.setVisibility(View.GONE);
        } else if (type.equals("1") && grgyauth.equals("1")) {
            layout.setVisibility(View.VISIBLE);
        }

        // Setting a background drawable lets the outside-touch setting below close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setDarkColor(Color.parseColor("#70000000"));
        popupWindow.resetDarkPosition();
        popupWindow.getDarkStyle(R.style.DarkAnimation);// 蒙层动画
        popupWindow.darkFillScreen();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        // Measuring with 0,0 (UNSPECIFIED) yields the popup's natural size before it is shown,
        // which the position math needs.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup is centered horizontally on the box and sits just above it. For example, a box
        // at (500, 1800) that is 100 wide and a 300x200 popup give x = 500 + 50 - 150 = 400 and y
        // = 1800 - 200 = 1600.
        popupWindow
                .showAtLocation(parent, Gravity.NO_GRAVITY,
                        location[0] + parent.getWidth() / 2 - popupWidth / 2,
                        location[1] - popupHeight);

        // Listeners are set on every call, so each new one replaces the previous one on the reused
        // buttons.
        mPopupIBtnPushBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ReleaseinfoActivity receives "type" "1" for a buy post. dismiss then unchecks
                // the box through the dismiss listener.
                bundle.putString("type", "1");//1求购
                gotoActivity(bundle, ReleaseinfoActivity.class);
                popupWindow.dismiss();
            }
        });
        mPopupIBtnPushSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");//2供应
                gotoActivity(bundle, ReleaseinfoActivity.class);
                popupWindow.dismiss();
            }
        });

    }

    /****
     * 判断是否显示加号,用户是否认证
     */
    private void Display() {
        // Request code "10004" goes with an empty JSON object. The reply's "data" and "status"
        // objects drive the stored flags below.
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10004", "", new JSONObject().toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {

            @Override
            public void onSuccess(String string) {

                try {
                    Log.e("======显示供应求购json======", "" + string);
                    Log.e("=======================", "走了这个是否显示按钮的方法");
                    JSONObject obj = new JSONObject(string);

                    JSONObject datab = obj.optJSONObject("data");
                    String readauth = datab.optString("readauth");
                    String grgyauth = datab.optString("grgyauth");
                    String is_delete = datab.optString("is_delete");
                    // An is_delete of "1" clears the stored login state, so the mine tab then
                    // sends the user to login.
                    if (is_delete.equals("1")) {
                        PreferencesUtil.put(MainTabHostActivity.this, "Login_State", false);
                    }
                    String is_ws = datab.optString("is_ws");

                    // getJSONObject throws if "user" is missing. The broad catch below then skips
                    // every preference write and box update.
                    JSONObject user = datab.getJSONObject("user");
                    if (!user.equals("null")) {
                        typexin = user.optString("type");
                        gradexin = user.optString("grade");
                    }
                    JSONObject status = obj.optJSONObject("status");
                    String code = status.optString("code");
                    // Preferences are written only on status code "000". Any other code disables
                    // the center box.
                    if (code.equals("000")) {
                        PreferencesUtil.put(MainTabHostActivity.this, "readauth", readauth);
                        PreferencesUtil.put(MainTabHostActivity.this, "grgyauth", grgyauth);
                        PreferencesUtil.put(MainTabHostActivity.this, "type", typexin);
                        PreferencesUtil.put(MainTabHostActivity.this, "grade", gradexin);
                        PreferencesUtil.put(MainTabHostActivity.this, "ziliao", is_ws);
                        PreferencesUtil.put(MainTabHostActivity.this, "zhanghu", is_delete);
                        Log.e("=======================", "把数据储存进去了=====");

                        // The box is enabled for type "2" with grade "3", for any type "1", or
                        // when is_ws is "1". Otherwise it keeps its earlier state.
                        if (typexin.equals("2") && gradexin.equals("3")) {
                            mTabCenterEditCBX.setEnabled(true);
                            mTabCenterEditCBX.setOnCheckedChangeListener(MainTabHostActivity.this);
                        }
                        if (typexin.equals("1")) {
                            mTabCenterEditCBX.setEnabled(true);
                            mTabCenterEditCBX.setOnCheckedChangeListener(MainTabHostActivity.this);
                        }
                        if (is_ws.equals("1")) {
                            mTabCenterEditCBX.setEnabled(true);
                            mTabCenterEditCBX.setOnCheckedChangeListener(MainTabHostActivity.this);
                        }

                    } else {
                        mTabCenterEditCBX.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("显示供应求购的错误信息======", "" + e);
                }
            }

        });
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // Request code "10043" sends an empty map's toString as its payload. The reply carries
        // version, release_notes and uploadurl.
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        HashMap<String, String> parameters = new HashMap<>();
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10043", "", parameters.toString()));
        x.http().post(params, new DefaultCommonCallBack(this) {
            @Override
            public void onSuccess(String string) {
                try {
                    Log.e("获取版本更新信息=========", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject data = jsonObject.optJSONObject("data");

                    JSONObject status = jsonObject.optJSONObject("status");
                    // A missing or empty status object skips the check without any log.
                    if (StringUtil.isJSONObjectNotEmpty(status)) {
                        String mCode = status.optString("code");
                        if ("000".equals(mCode)) {
                            String version = data.optString("version");
                            String release_notes = data.optString("release_notes");
                            String uploadurl = data.optString("uploadurl");

                            String gVersionName = getVersionName(MainTabHostActivity.this);

                            // The update screen opens only when the server version differs from
                            // the installed one and compares higher. A server version older than
                            // the installed one is ignored.
                            if (!version.equals(gVersionName)) {

                                if (isNewer(version, gVersionName)) {
                                    UpDataData da = new UpDataData();
                                    da.version = version;
                                    da.release_notes = release_notes;
                                    da.uploadurl = uploadurl;

                                    Intent intent = new Intent(MainTabHostActivity.this, UpdateActivity.class);
                                    intent.putExtra("version", version);
                                    intent.putExtra("release_notes", release_notes);
                                    // The relative uploadurl is prefixed with the server base
                                    // before it is passed to UpdateActivity.
                                    intent.putExtra("uploadurl", "https://api.example/" + uploadurl);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            //失败
                            Log.e("获取版本更新信息失败---", status.optString("message"));
                        }
                    }

                } catch (JSONException e) {
                    Log.e("错误信息", e + "");
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 逐段比较版本号(如 "1.0.1" 比 "1.0" 新), version 较新时返回true
     */
    public static boolean isNewer(String version, String local) {
        // Dot-separated numeric segments are compared left to right, and a missing segment counts
        // as 0. For "1.0.1" against "1.0": 1=1, 0=0, then 1>0 gives true. "2" against "1.9" is
        // decided at the first segment. Equal versions such as "1.0" and "1.0.0" give false. A
        // non-numeric segment makes Integer.valueOf throw NumberFormatException.
        String[] wang = version.split("\\.");
        String[] bend = local.split("\\.");
        for (int i = 0; i < wang.length || i < bend.length; i++) {
            int w = i < wang.length ? Integer.valueOf(wang[i]) : 0;
            int b = i < bend.length ? Integer.valueOf(bend[i]) : 0;
            if (w != b) {
                return w > b;
            }
        }
        return false;
    }

    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns "" when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    protected void setStatusBar() {
        // Overrides the inherited status-bar hook by passing null to StatusBarUtil for this
        // fragment-based screen.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
}
