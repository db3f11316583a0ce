/*
 * Builds the account tab: it sizes the avatar, shows the cache size, wires every menu row to a
 * screen or dialog, and refreshes the user's profile from the server whenever the fragment
 * resumes. initView inflates the layout into mRootView, and initData looks up views in it, so
 * initData needs initView to have run first. ButterKnife binds the scroll view and version fields
 * in onCreateView and releases them in onDestroyView, and onResume reads the scroll view between
 * those two points. The isThisView flag is set by any row click and cleared with the view, and it
 * decides whether resuming scrolls back to the top.
 */
package com.torvelio.qipeibao.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.BusinessMyLinkActivity;
import com.torvelio.qipeibao.activity.CarFarmeCodeActivity;
import com.torvelio.qipeibao.activity.ColletionActivity;
import com.torvelio.qipeibao.activity.CreaitsExchangeActivity;
import com.torvelio.qipeibao.activity.GuanyuActivity;
import com.torvelio.qipeibao.activity.IdeaTiklingActivity;
import com.torvelio.qipeibao.activity.LoginActivity;
import com.torvelio.qipeibao.activity.MineInitActivity;
import com.torvelio.qipeibao.activity.MyCommentActivity;
import com.torvelio.qipeibao.activity.PersonPasswordMessageActivity;
import com.torvelio.qipeibao.activity.UpdateActivity;
import com.torvelio.qipeibao.base.BaseFragment;
import com.torvelio.qipeibao.grobal.AppManager;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.DataCleanManager;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StatusBarUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.utils.update.UpDataData;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.torvelio.qipeibao.widget.StretchScrollView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的界面
 */
public class TabFg_mine extends BaseFragment implements View.OnClickListener {
    static TabFg_mine mFragment;

    private LinearLayout frg_mine, mCarTramCode_mine;
    private LinearLayout mLlLianxi;
    private LinearLayout mLlColletion;
    private LinearLayout mLlDianping;
    private LinearLayout mLlJifen;
    private LinearLayout mLlGuanyu;
    private LinearLayout mLlYijian;
    private LinearLayout mLlQingchu;
    TextView mCacheSize;
    private LinearLayout mLlXiugai;
    private LinearLayout mLlTuichu;
    private LinearLayout mLlFabu;
    /**
     * Starts false and becomes true after the first click handled by onClick(View); only
     * onDestroyView clears it, so onResume can reset the scroll position only until a row has been
     * tapped.
     */
    private boolean isThisView = false;
    CircleImageView userHead;
    TextView userCompanyname;
    TextView userIntegral;
    TextView userMobile;
    /**
     * Avatar path or URL from the latest profile reply; it stays null until inData's first
     * successful response, and the head row passes it to MineInitActivity.
     */
    private String head;
    /**
     * Last computed cache size text; it starts empty and keeps its previous value whenever
     * recomputing it throws.
     */
    String cacheSize = "";

    @Override
    protected View initView(LayoutInflater inflater) {
        StatusBarUtil.setTransparent(getActivity());
        // Stored in mRootView, the view that initData searches for every row and label.
        mRootView = inflater.inflate(R.layout.frg_main_mine, null);
        return mRootView;
    }

    @Override
    public void initData()  {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.main_top_tab_color_2));
        mCarTramCode_mine = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_carCode);     //车管家码
        frg_mine = (LinearLayout) mRootView.findViewById(R.id.frg_mine_head);      //个人信息
        mLlLianxi = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_lianxi);             //我的联系人
        mLlColletion = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_colletion);            //我的收藏
        mLlDianping = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_dianping);             //我的点评
        mLlJifen = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_jifeng);              //我的积分
        mLlGuanyu = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_guanyu);            //关于我们
        mLlYijian = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_yijian);             //意见反馈
        mLlQingchu = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_qingchu);            //清除缓存
        mLlXiugai = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_xiugai);              //修改密码
        mLlTuichu = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_tuichu);             //退出登录
        mLlFabu = (LinearLayout) mRootView.findViewById(R.id.frg_main_index_wofabu);             //我的发布

        userHead = (CircleImageView) mRootView.findViewById(R.id.user_head);                   //头像
        userCompanyname = (TextView) mRootView.findViewById(R.id.user_companyname);            //公司名称
        userIntegral = (TextView) mRootView.findViewById(R.id.user_integral);                  //积分
        userMobile = (TextView) mRootView.findViewById(R.id.user_mobile);                      //手机号
        mCacheSize = (TextView) mRootView.findViewById(R.id.cache_size);
        // All rows share this fragment as their listener, and onClick(View) tells them apart by
        // view id.
        frg_mine.setOnClickListener(this);
        mLlLianxi.setOnClickListener(this);
        mLlColletion.setOnClickListener(this);
        mLlDianping.setOnClickListener(this);
        mLlJifen.setOnClickListener(this);
        mLlGuanyu.setOnClickListener(this);
        mLlYijian.setOnClickListener(this);
        mLlQingchu.setOnClickListener(this);
        mLlXiugai.setOnClickListener(this);
        mLlTuichu.setOnClickListener(this);
        mLlFabu.setOnClickListener(this);
        mCarTramCode_mine.setOnClickListener(this);

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;



        // The avatar becomes a square one sixth of the screen width: on a 1080-pixel-wide screen,
        // 1080 / 6 = 180 pixels each way, and integer division drops any remainder.
        int setWith = screenWidth / 6;

        // The cast requires the avatar's parent to be a LinearLayout, since only then are its
        // params LinearLayout.LayoutParams.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) userHead.getLayoutParams(); //取控件行布局

        linearParams.height = setWith;// 控件的高强制设成屏幕宽度的六分之一
        linearParams.width = setWith;// 控件的宽强制设成屏幕宽度的六分之一
        userHead.setLayoutParams(linearParams); //使设置好的布局参数应用到头像控件


        // A failure to measure the cache is only logged, leaving cacheSize at its earlier value,
        // which is empty on the first run.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCacheSize.setText(cacheSize);
    }


    @Override
    public void onClick(View v) {
        // Routes each row by view id: most rows open one screen through gotoAct, while the
        // clear-cache and logout rows first ask for confirmation in a CommonDialog.
        switch (v.getId()) {
            case R.id.frg_main_index_colletion:
                gotoAct(ColletionActivity.class);//我的收藏
                break;
            case R.id.frg_main_index_carCode:
                gotoAct(CarFarmeCodeActivity.class);//我的车管家码
                break;
            case R.id.frg_main_index_dianping:
                gotoAct(MyCommentActivity.class);//我的点评
                break;
            case R.id.frg_main_index_guanyu:
                gotoAct(GuanyuActivity.class);//关于我们
                break;
            case R.id.frg_main_index_jifeng:
                //我的积分
                gotoAct(CreaitsExchangeActivity.class);

                break;
            case R.id.frg_main_index_lianxi:
                //我的联系人
                gotoAct(BusinessMyLinkActivity.class);
                break;
            case R.id.frg_main_index_qingchu:
                //清除缓存
                initDialog();
                break;
            case R.id.frg_main_index_tuichu:
                //退出登录
                CommonDialog dialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
                // Asks whether to log out of the current account, with Cancel and Confirm buttons
                // and the title bar hidden.
                dialog.setContent("您是否要退出当前账号");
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
                        // Confirm clears the login flag and the stored user id before closing the
                        // app's activities through AppManager. It then requests
                        // MainTabHostActivity and LoginActivity, with the login screen launched
                        // last.
                        PreferencesUtil.put(getActivity(), "Login_State", false);
                        PreferencesUtil.remove(getActivity(), "User_Id");
                        AppManager.getAppManager().AppExit(getActivity());
                        gotoAct(MainTabHostActivity.class);
                        gotoAct(LoginActivity.class);
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            case R.id.frg_main_index_wofabu:
                //我的发布
                gotoAct(Wofabu_fragment.class);
                break;
            case R.id.frg_main_index_xiugai:
                //修改密码
                gotoAct(PersonPasswordMessageActivity.class);
                break;
            case R.id.frg_main_index_yijian:
                //意见反馈
                gotoAct(IdeaTiklingActivity.class);
                break;
            case R.id.frg_mine_head:
                //个人信息
                Bundle bundle = new Bundle();
                // Passes the avatar value from the last profile reply under the key userimag; it
                // is null if no reply has arrived yet.
                bundle.putString("userimag", head);
                gotoAct(bundle, MineInitActivity.class);

                break;
        }
        // Set after every handled click, the dialog rows included, so the next onResume leaves the
        // scroll position alone.
        isThisView = true;
    }

    /**
     * Requests the user-centre profile and fills the header from the reply with the phone, company
     * name, points and avatar. The body is one requestData field that PacketUtil builds from the
     * activity, a request code and the empty map's text, which is "{}".
     */
    private void inData() {
        RequestParams params = new RequestParams("http://app-server.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();

        //获取用户中心信息
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10008", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(getActivity()) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("用户中心=========", "" + json);
                    JSONObject jsonObject = new JSONObject(json);
                            // The reply is read as data.info; optJSONObject returns null for a
                            // missing key, so these reads require both objects to be present.
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            String is_shenhe = dataObject.optString("is_shenhe");
                            JSONObject jsons = dataObject.optJSONObject("info");
                            String id = jsons.optString("id");
                            head = jsons.optString("head");
                            String integral = jsons.optString("integral");
                            String lxmobile = jsons.optString("lxmobile");
                            String mobile = jsons.optString("mobile");
                            String companyname = jsons.optString("companyname");
                            // The phone number is also saved in preferences under User_Phone.
                            PreferencesUtil.put(getActivity(), "User_Phone", mobile);
                            userMobile.setText(mobile);
                            // The text "null", which optString also yields for a JSON null, is
                            // shown as "not filled in" instead of the company name.
                            if (companyname.equals("null")) {
                                userCompanyname.setText("未填写");
                            } else {
                                userCompanyname.setText(companyname);
                            }
                            userIntegral.setText(integral);
                            // Values containing data/attachment are treated as paths on the app
                            // server and get its host prefixed, and anything else is loaded as a
                            // complete URL. In both cases the grey default avatar shows while
                            // loading and on failure.
                            if (head.contains("data/attachment")) {

                                Picasso.with(getActivity()).load("http://app-server.example" + head).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(userHead);
                            } else {
                                Picasso.with(getActivity()).load(head).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(userHead);
                            }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the header keeps whatever it last showed.
                    Log.e("错误信息", "" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart4", "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume4", "onResume");
        // Scrolls back to the top only when no row has been tapped since the view was created and
        // the list is not already at the top. mMineStretchScrollView is bound in onCreateView, so
        // this step relies on that having run.
        if (!isThisView && mMineStretchScrollView.getScrollY() != 0) {
            mMineStretchScrollView.fullScroll(View.FOCUS_UP);
        }
        // The profile is fetched again on every resume, so the header reflects the server each
        // time the tab comes back into view.
        inData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView4", "onDestroyView");
        // Releases the ButterKnife fields, which become null, and clears isThisView so a recreated
        // view starts with the scroll-to-top behaviour again.
        ButterKnife.unbind(this);
        isThisView = false;
    }

    /**
     * Asks whether to clear the cache. On confirm, both DataCleanManager clear calls run, then the
     * size is measured again and shown, keeping the previous text if measuring throws. Cancel only
     * closes the dialog.
     */
    private void initDialog() {
        CommonDialog mDialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
        mDialog.setContent("是否需要清除缓存？");
        mDialog.setRightBtnText("确认清除");
        mDialog.setLeftBtnText("取消");
        mDialog.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                DataCleanManager.clearAllCache(getActivity());
                DataCleanManager.cleanInternalCache(getActivity());
                try {
                    cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCacheSize.setText(cacheSize);
                dialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        mDialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super.onCreateView fills the @Bind fields from the root view it returned,
        // so they exist before onResume uses the scroll view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Bind(R.id.mine_StretchScrollView)
    StretchScrollView mMineStretchScrollView;
    @Bind(R.id.mine_version)
    TextView mMineVersion;
    @Bind(R.id.mine_version_layout)
    LinearLayout mMineVersionLayout;

    /**
     * Reached through the debounced click listener that the view binder puts on the version row;
     * this no-argument overload is separate from onClick(View), which serves the menu rows.
     */
    @OnClick(R.id.mine_version_layout)
    public void onClick() {
    }


    /**
     * Asks the server for the current release and compares it with this app's versionName. A
     * status code of "000" counts as success, any other code only logs the server's message, and
     * an empty status object is ignored.
     */
    private void checkVersion() {
        RequestParams params = new RequestParams("https://app-server.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();

        // 检查更新
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(
                getActivity(), "10043", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(getActivity()) {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取版本更新信息=========", "" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject state = jsonObject.optJSONObject("status");
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) {
                            String version = data.optString("version");
                            String release_notes = data.optString("release_notes");
                            String uploadurl = data.optString("uploadurl");
                            String      gVersionName =  getVersionName(getActivity());
                            // The comparison is plain string equality, so any difference, not only
                            // a higher number, opens UpdateActivity; for example, server 1.3.0
                            // against local 1.2.5 opens it. Only an exact match shows the "already
                            // the latest version" toast.
                            if (!version.equals(gVersionName)) {
                                UpDataData da = new UpDataData();
                                da.version = version;

                                da.release_notes = release_notes;
                                da.uploadurl = uploadurl;
                                Intent intent = new Intent(getActivity(), UpdateActivity.class);
                                intent.putExtra("version", version);
                                intent.putExtra("release_notes", release_notes);
                                // The reply's uploadurl is joined onto the server's base address
                                // before it is passed to UpdateActivity.
                                intent.putExtra("uploadurl", "https://app-server.example/" + uploadurl);
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtil.TextToast("已是最新版本");
                            }
                        } else Log.e("获取版本更新信息失败---", state.optString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("错误信息", "" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the installed package's versionCode as decimal text, so 23 becomes "23"; if the
     * package cannot be found, the empty string is returned.
     */
    public String getVersionCode(Context ctx) {

        int versionCode = 0;

        String versionCodeStr = "";
        PackageManager packageManager = ctx.getPackageManager();

        PackageInfo packageInfo;

        try {

            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);

            versionCode = packageInfo.versionCode;

            versionCodeStr = versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return versionCodeStr;

    }

    /**
     * Returns the installed package's versionName, or the empty string when the package lookup
     * fails; checkVersion compares the server's version against this value.
     */
    public String getVersionName(Context ctx) {

        String versionName = "";

        PackageManager packageManager = ctx.getPackageManager();

        PackageInfo packageInfo;

        try {

            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return versionName;

    }

}
