/*
 * Shows the "mine" tab in one of two layouts, chosen by the User_Mine preference that initView
 * reads: "1" gives the personal layout and any other value gives the business layout. initData
 * looks up the rows of that layout, sends all their clicks to onClick, sizes the avatar, shows the
 * cache size and calls inData. inData posts request 10008 and fills the name, phone, points or
 * balance, VIP label and avatar from the reply. onClick branches on the same type and opens
 * screens, runs the logout or clear-cache dialogs, or calls checkVersion. Because onResume reruns
 * initData, the views and user data are refreshed each time the tab resumes.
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

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.BusinessMineInitActivity;
import com.torvelio.qipeibao.activity.BusinessMyLinkActivity;
import com.torvelio.qipeibao.activity.CarFarmeCodeActivity;
import com.torvelio.qipeibao.activity.ColletionActivity;
import com.torvelio.qipeibao.activity.CreaitsExchangeActivity;
import com.torvelio.qipeibao.activity.GuanyuActivity;
import com.torvelio.qipeibao.activity.IdeaTiklingActivity;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.MineInitActivity;
import com.torvelio.qipeibao.activity.MineMyCommentActivity;
import com.torvelio.qipeibao.activity.MyCommentActivity;
import com.torvelio.qipeibao.activity.OpenVipActivity;
import com.torvelio.qipeibao.activity.PersonPasswordMessageActivity;
import com.torvelio.qipeibao.activity.RemainingBanlanceActivity;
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
 * The class is its own View.OnClickListener, so one onClick serves every row in either layout.
 * Most view fields are filled by only one branch of initData and stay null while the other layout
 * is in use.
 */
public class Tabhost_mine_new extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlJifen;
    private LinearLayout mLlGuanyu;
    private LinearLayout mLlYijian;
    private LinearLayout mLlQingchu;
    private LinearLayout mLlXiugai;
    private LinearLayout mLlTuichu;
    private LinearLayout mLlVersion;
    private TextView mTvName;
    private TextView mTvJifen;
    private TextView mTvPhone;
    /**
     * Holds the avatar path from the last personal-layout reply, and the header click passes it on
     * to MineInitActivity. The business reply reads head into a local variable, so this field is
     * never written for that layout.
     */
    private String head;
    private LinearLayout mLlFabugeren;
    private LinearLayout frg_mine;
    LinearLayout mLlYiji;
    private LinearLayout mLlLianxi;
    private LinearLayout mLlColletion;
    private LinearLayout mLlDianping;
    LinearLayout mLlShou;
    LinearLayout mLlDian;
    LinearLayout mLlGuan;
    LinearLayout mLlTuic;
    LinearLayout mLlFabu;
    LinearLayout mLlShangVersion;
    LinearLayout mLlXiug;
    LinearLayout mLlHead;
    LinearLayout mLlLian;
    private TextView userCompanyname;
    private TextView userIntegral;
    private TextView userMobile;
    private TextView openvip;
    private CircleImageView mCiHead;
    private CircleImageView mTouxiang;
    /**
     * Scroll view of the personal layout, found by id in initData. onResume scrolls it back to the
     * top.
     */
    private StretchScrollView mMineBusStrScrollviewgeren;
    private TextView mCacheSizegeren;

    /**
     * Scroll view of the business layout. It is filled only by ButterKnife in onCreateView when
     * type is "2", and onResume reads it for every type other than "1".
     */
    @Bind(R.id.mineBus_strScrollview)
    StretchScrollView mMineBusStrScrollview;
    /**
     * Layout selector read from the User_Mine preference in initView, with "1" as the default.
     * Every later branch compares it with "1", except onCreateView, which checks for "2".
     */
    private String type;
    /**
     * Written only by the business reply in inData. The personal reply reads the same key into a
     * local variable instead.
     */
    private String is_shenhe;
    /**
     * Set to true after any click that onClick handles, and reset in onDestroyView. While it is
     * false, onResume scrolls the page back to the top.
     */
    private boolean isThisView = false;
    private LinearLayout mFrgMainBusinessCarCode;
    private LinearLayout mCarTramCode_mine;
    private LinearLayout mFrgMainBusinessQingchu;
    private TextView mCacheSize;
    LinearLayout remaining_balance;
    LinearLayout vip;
    static Tabhost_mine_new  mFragment ;
    @Override
    protected View initView(LayoutInflater inflater) {
        StatusBarUtil.setTransparent(getActivity());

        // The cast expects the preference to hold a String. When nothing is stored, the default
        // "1" selects the personal layout.
        type = (String) PreferencesUtil.get(getActivity(), "User_Mine", "1");
        if (type.equals("1")) {
            mRootView = inflater.inflate(R.layout.frg_main_mine, null);
        } else {
            mRootView = inflater.inflate(R.layout.frg_main_business_mine, null);
        }

        return mRootView;
    }

    @Override
    public void initData() {
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.main_top_tab_color_2));
        if (type.equals("1")) {


            // Personal branch. These ids are looked up in the layout that initView inflated for
            // the same type, so the two type checks must agree.
            mMineBusStrScrollviewgeren = mRootView.findViewById(R.id.mine_StretchScrollView);
            mCarTramCode_mine = mRootView.findViewById(R.id.frg_main_index_carCode);
            frg_mine = mRootView.findViewById(R.id.frg_mine_head);
            mLlLianxi = mRootView.findViewById(R.id.frg_main_index_lianxi);
            mLlColletion = mRootView.findViewById(R.id.frg_main_index_colletion);
            mLlDianping = mRootView.findViewById(R.id.frg_main_index_dianping);
            mLlJifen = mRootView.findViewById(R.id.frg_main_index_jifeng);
            mLlGuanyu = mRootView.findViewById(R.id.frg_main_index_guanyu);
            mLlYijian = mRootView.findViewById(R.id.frg_main_index_yijian);
            mLlQingchu = mRootView.findViewById(R.id.frg_main_index_qingchu);
            mLlXiugai = mRootView.findViewById(R.id.frg_main_index_xiugai);
            mLlTuichu = mRootView.findViewById(R.id.frg_main_index_tuichu);
            mLlFabugeren = mRootView.findViewById(R.id.frg_main_index_wofabu);
            mLlVersion = mRootView.findViewById(R.id.mine_version_layout);
            mTouxiang = (CircleImageView) mRootView.findViewById(R.id.user_head);
            mTvName = (TextView) mRootView.findViewById(R.id.user_companyname);
            mTvJifen = (TextView) mRootView.findViewById(R.id.user_integral);
            mTvPhone = (TextView) mRootView.findViewById(R.id.user_mobile);
            mCacheSizegeren = (TextView) mRootView.findViewById(R.id.cache_size);


            // Every row sends its clicks to onClick, which tells them apart by view id.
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
            mLlVersion.setOnClickListener(this);
            mLlFabugeren.setOnClickListener(this);
            mCarTramCode_mine.setOnClickListener(this);


            // inData runs only after the lookups because its callback writes into mTvName,
            // mTvJifen, mTvPhone and mTouxiang.
            inData();


            // The screen metrics are read again on each call, so every resume recomputes the
            // avatar size.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // Integer division: a screen 1080 pixels wide gives a 180-pixel avatar, and one 1000
            // pixels wide gives 166.
            int setWith = screenWidth / 6;
            // The cast works only while the avatar's parent is a LinearLayout. Height and width
            // then get the same value, so the image stays square.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTouxiang.getLayoutParams(); //取头像控件当前的布局参数
            //头像宽高设为屏幕宽度的六分之一
            linearParams.height = setWith;
            linearParams.width = setWith;
            mTouxiang.setLayoutParams(linearParams);


            //获取缓存大小
            try {
                // If measuring throws, cacheSize keeps its previous text (empty on the first
                // call), and that text is shown.
                cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCacheSizegeren.setText(cacheSize);

        } else {



            // Business branch. The lookups here use the ids of the business layout.
            remaining_balance = mRootView.findViewById(R.id.remaining_balance);
            vip = mRootView.findViewById(R.id.vip);
            mLlHead = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_head);
            mLlLian = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_lianxi);
            mLlShou = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_colletion);
            mLlDian = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_dianping);
            mLlXiug = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_xiugai);
            mLlGuan = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_guanyu);
            mLlYiji = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_yijian);
            mLlTuic = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_tuichu);
            mLlFabu = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_wofabu);
            mLlShangVersion = (LinearLayout) mRootView.findViewById(R.id.business_min_version_layout);
            mFrgMainBusinessCarCode = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_carCode);
            mFrgMainBusinessQingchu = (LinearLayout) mRootView.findViewById(R.id.frg_main_business_qingchu);
            openvip = (TextView) mRootView.findViewById(R.id.openvip);
            mCiHead = (CircleImageView) mRootView.findViewById(R.id.frg_main_business_imageView);
            userCompanyname = (TextView) mRootView.findViewById(R.id.usercompanyname);
            userIntegral = (TextView) mRootView.findViewById(R.id.userintegral);
            userMobile = (TextView) mRootView.findViewById(R.id.usermobile);
            mCacheSize = (TextView) mRootView.findViewById(R.id.cache_size);

            // Both inData callbacks save User_Phone, so this shows the number from the last
            // successful reply until the new reply replaces it. Before any reply it shows an empty
            // string.
            String mobile = (String) PreferencesUtil.get(getActivity(), "User_Phone", "");
            userMobile.setText(mobile);

            // Unlike the personal branch, inData is sent here before the listeners are set. Its
            // callback only touches views that were already found above.
            inData();
            remaining_balance.setOnClickListener(this);
            vip.setOnClickListener(this);
            mLlHead.setOnClickListener(this);
            mLlLian.setOnClickListener(this);
            mLlShou.setOnClickListener(this);
            mLlDian.setOnClickListener(this);
            mLlXiug.setOnClickListener(this);
            mLlGuan.setOnClickListener(this);
            mLlYiji.setOnClickListener(this);
            mLlTuic.setOnClickListener(this);
            mLlFabu.setOnClickListener(this);
            mLlShangVersion.setOnClickListener(this);
            mFrgMainBusinessCarCode.setOnClickListener(this);
            mFrgMainBusinessQingchu.setOnClickListener(this);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // Uses the same one-sixth sizing as the personal branch, applied to mCiHead instead of
            // mTouxiang.
            int setWith = screenWidth / 6;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mCiHead.getLayoutParams(); //取头像控件当前的布局参数
            //头像宽高设为屏幕宽度的六分之一
            linearParams.height = setWith;
            linearParams.width = setWith;
            mCiHead.setLayoutParams(linearParams);

            //获取缓存大小
            try {
                 cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCacheSize.setText(cacheSize);

        }

    }

   /**
    * Last measured cache size text. Both layouts share it, and the clear-cache dialog overwrites
    * it after clearing.
    */
   String cacheSize = "";

    @Override
    public void onClick(View v) {
        if (type.equals("1")) {
            switch (v.getId()) {


                case R.id.frg_main_index_lianxi:
                    gotoAct(BusinessMyLinkActivity.class);
                    break;
                case R.id.frg_main_index_colletion:
                    gotoAct(ColletionActivity.class);
                    break;
                case R.id.frg_main_index_dianping:
                    gotoAct(MyCommentActivity.class);
                    break;
                case R.id.frg_main_index_jifeng:
                    gotoAct(CreaitsExchangeActivity.class);
                    break;
                case R.id.frg_main_index_guanyu:
                    gotoAct(GuanyuActivity.class);
                    break;
                case R.id.frg_main_index_yijian:
                    gotoAct(IdeaTiklingActivity.class);
                    break;
                // Only opens the confirmation dialog. Clearing happens only when its right button
                // is pressed.
                case R.id.frg_main_index_qingchu:
                    initDialog();
                    break;
                case R.id.frg_main_index_xiugai:
                    gotoAct(PersonPasswordMessageActivity.class);
                    break;
                case R.id.frg_main_index_tuichu:
                    // Logout confirmation. The left button only dismisses it. The right button
                    // clears the login state, calls AppExit, then starts MainTabHostActivity and
                    // LoginActivitynew in that order, so the login screen is started last.
                    final CommonDialog dialog1 = new CommonDialog(getActivity(), R.style.MyDialogStyle);
                    dialog1.setContent("您是否要退出当前账号");
                    dialog1.setTitleLayoutVisibility(View.GONE);
                    dialog1.setLeftBtnText("取消");
                    dialog1.setRightBtnText("确认");
                    dialog1.setListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onLeftBtnClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(Dialog dialog) {

                            // Login_State is stored as false and User_Id is removed before the
                            // screens are started, so code that reads them afterwards sees a
                            // logged-out user.
                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.remove(getActivity(), "User_Id");
                            AppManager.getAppManager().AppExit(getActivity());
                            gotoAct(MainTabHostActivity.class);
                            gotoAct(LoginActivitynew.class);
                            dialog.dismiss();
                        }
                    });
                    dialog1.show();
                    break;
                case R.id.frg_main_index_wofabu:
                    gotoAct(Wofabu_fragment.class);
                    break;
                case R.id.frg_main_index_carCode:
                    gotoAct(CarFarmeCodeActivity.class);
                    break;
                case R.id.frg_mine_head:
                    // Passes the avatar path kept from the last personal reply under the key
                    // userimag. It is null if no reply has arrived yet.
                    Bundle bundle = new Bundle();
                    bundle.putString("userimag",head);
                    gotoAct(bundle, MineInitActivity.class);

                    break;
                case R.id.mine_version_layout:
                    // Checks the server for a newer version and either opens the update screen or
                    // shows a toast.
                    checkVersion();

                    break;
            }
            isThisView = true;
        } else {
            // Business table: the destinations match the personal table, except that the header
            // opens BusinessMineInitActivity without extras, reviews open MineMyCommentActivity,
            // and there are extra balance and VIP rows.
            switch (v.getId()) {
                case R.id.remaining_balance:
                    gotoAct(RemainingBanlanceActivity.class);
                    break;
                case R.id.vip:
                    gotoAct(OpenVipActivity.class);
                    break;
                case R.id.frg_main_business_head:
                    gotoAct(BusinessMineInitActivity.class);
                    break;
                case R.id.frg_main_business_lianxi:
                    gotoAct(BusinessMyLinkActivity.class);
                    break;
                case R.id.frg_main_business_colletion:
                    gotoAct(ColletionActivity.class);
                    break;
                case R.id.frg_main_business_dianping:
                    gotoAct(MineMyCommentActivity.class);
                    break;
                case R.id.frg_main_business_guanyu:
                    gotoAct(GuanyuActivity.class);
                    break;
                case R.id.frg_main_business_yijian:
                    gotoAct(IdeaTiklingActivity.class);
                    break;
                case R.id.frg_main_business_qingchu:
                    initDialog();
                    break;
                case R.id.frg_main_business_xiugai:
                    gotoAct(PersonPasswordMessageActivity.class);
                    break;
                case R.id.business_min_version_layout:
                    checkVersion();
                    break;
                case R.id.frg_main_business_tuichu:
                    // Same logout sequence as the personal table: Login_State set to false,
                    // User_Id removed, AppExit, then the two screens.
                    final CommonDialog dialog = new CommonDialog(getActivity(), R.style.MyDialogStyle);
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

                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.remove(getActivity(), "User_Id");
                            AppManager.getAppManager().AppExit(getActivity());
                            gotoAct(MainTabHostActivity.class);
                            gotoAct(LoginActivitynew.class);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.frg_main_business_wofabu:
                    gotoAct(Wofabu_fragment.class);
                    break;
                case R.id.frg_main_business_carCode:
                    gotoAct(CarFarmeCodeActivity.class);
                    break;
            }
            isThisView = true;

        }

    }

    /**
     * Both branches post command 10008 to the same endpoint, then parse data.info into the views
     * of the current layout. They differ only in which fields they show and which image view
     * receives the avatar. Only JSONException is caught, which covers a reply that is not valid
     * JSON; in that case the views keep their old text.
     */
    private void inData() {
        if (type.equals("1")) {
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            Map<String, String> data = new HashMap<>();
            // data.toString() on the empty HashMap gives "{}", so the packet built by PacketUtil
            // with command 10008 carries an empty body map.
            params.addBodyParameter("requestData",
                    PacketUtil.getRequestPacket(getActivity(), "10008", "", data.toString()));
            // The post is asynchronous, so the views are written when the reply arrives, after
            // initData has already returned.
            x.http().post(params, new DefaultCommonCallBack(getActivity()) {
                @Override
                public void onSuccess(String json) {

                    try {

                        Log.e("用户中心=========", json + "");
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject dataObject = jsonobject.optJSONObject("data");
                         // This is a local variable, so the personal reply leaves the is_shenhe
                         // field unchanged.
                         String  is_shenhe =dataObject.optString("is_shenhe");
                        String  is_delete=dataObject.optString("is_delete");
                        // An is_delete of "1" shows a toast and runs the same logout steps as the
                        // logout dialog. Parsing still continues below afterwards.
                        if(is_delete.equals("1")){
                            ToastUtil.TextToast("您登入的账户错误，请重新注册！");

                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.remove(getActivity(), "User_Id");
                            AppManager.getAppManager().AppExit(getActivity());
                            gotoAct(MainTabHostActivity.class);
                            gotoAct(LoginActivitynew.class);
                        }

                        JSONObject jsons = dataObject.optJSONObject("info");

                         String id =jsons.optString("id");
                         // Stored in the field so the header click can hand it to
                         // MineInitActivity.
                         head = jsons.optString("head");
                        String integral = jsons.optString("integral");
                        String lxmobile=jsons.optString("lxmobile");
                        String mobile =jsons.optString("mobile");
                        String companyname =jsons.optString("companyname");
                        // Saved under User_Phone, which the business branch of initData shows
                        // right away on its next run.
                        PreferencesUtil.put(getActivity(), "User_Phone", mobile);
                        mTvPhone.setText(mobile);
                        // optString turns a JSON null into the text "null", which is why
                        // companyname is compared with that string. In that case a placeholder
                        // meaning "not filled in" is shown instead.
                        if (companyname.equals("null")){
                            mTvName.setText("未填写");
                        }else {
                            mTvName.setText(companyname);
                        }
                        mTvJifen.setText( integral );

                        // A head containing data/attachment is treated as a server-relative path
                        // and prefixed with the API host. For example, /data/attachment/a.jpg is
                        // loaded as the host followed by that path. Any other value is loaded as
                        // given. The grey default avatar shows while loading and on failure.
                        if(head.contains("data/attachment")){

                            Picasso.with(getActivity())
                                    .load("http://api.example" + head)
                                    .placeholder(R.mipmap.mine_avatar_def_gray)
                                    .error(R.mipmap.mine_avatar_def_gray)
                                    .into(mTouxiang);
                        }else {
                            Picasso.with(getActivity())
                                    .load(head)
                                    .placeholder(R.mipmap.mine_avatar_def_gray)
                                    .error(R.mipmap.mine_avatar_def_gray)
                                    .into(mTouxiang);
                        }

                        Log.e("==========", head + mobile + "-----" + integral + "****" + companyname + "/////");
                    } catch (JSONException e) {
                        Log.e("错误信息", e + "");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            Map<String, String> data = new HashMap<>();
            params.addBodyParameter("requestData",
                    PacketUtil.getRequestPacket(getActivity(), "10008", "", data.toString()));
            x.http().post(params, new DefaultCommonCallBack(getActivity()) {
                @Override
                public void onSuccess(String json) {

                    try {
                        Log.e("用户中心=========", json + "");
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject dataObject = jsonobject.optJSONObject("data");
                         // The business reply writes the is_shenhe field rather than a local
                         // variable.
                         is_shenhe =dataObject.optString("is_shenhe");
                        String is_delete=dataObject.optString("is_delete");
                        if(is_delete.equals("1")){
                            ToastUtil.TextToast("您登入的账户错误，请重新注册！");

                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.put(getActivity(), "Login_State", false);
                            PreferencesUtil.remove(getActivity(), "User_Id");
                            AppManager.getAppManager().AppExit(getActivity());
                            gotoAct(MainTabHostActivity.class);
                            gotoAct(LoginActivitynew.class);
                        }

                        JSONObject jsons = dataObject.optJSONObject("info");

                        String id = jsons.optString("id");
                        String integral = jsons.optString("integral");
                        String balance = jsons.optString("balance");
                        String mobile = jsons.optString("mobile");
                        String companyname = jsons.optString("companyname");
                        String grade = jsons.optString("grade");
                          // This local head hides the field, so the business reply never updates
                          // the head field.
                          String  head =jsons.optString("head");
                        PreferencesUtil.put(getActivity(), "User_Phone", mobile);
                        userMobile.setText( mobile);
                        if (companyname.equals("null")){
                            userCompanyname.setText("未填写");
                        }else {
                            userCompanyname.setText(  companyname);
                        }

                        // A grade of "1" or the text "null" shows the open-VIP label. Any other
                        // grade shows the renew-VIP label.
                        if(grade.equals("1")){
                            openvip.setText("开通VIP");
                        }else if(grade.equals("null")){
                            openvip.setText("开通VIP");
                        }else {
                            openvip.setText("续费VIP");
                        }

                        // The points view of the business layout shows balance here, not integral.
                        userIntegral.setText(balance );


                        if(head.contains("data/attachment")){

                            Picasso.with(getActivity())
                                    .load("http://api.example" + head)
                                    .placeholder(R.mipmap.mine_avatar_def_gray)
                                    .error(R.mipmap.mine_avatar_def_gray)
                                    .into(mCiHead);
                        }else {
                            Picasso.with(getActivity())
                                    .load(head)
                                    .placeholder(R.mipmap.mine_avatar_def_gray)
                                    .error(R.mipmap.mine_avatar_def_gray)
                                    .into(mCiHead);

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("错误信息", e + "");
                    }
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    Log.e("网络错误的原因",ex+"");
                }
            });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if(type.equals("1")){
            // isThisView is tested first, so getScrollY is read only when no click has set the
            // flag.
            if(!isThisView&&mMineBusStrScrollviewgeren.getScrollY()!=0){
                mMineBusStrScrollviewgeren.fullScroll(View.FOCUS_UP);
            }
        }else{
            if(!isThisView&&mMineBusStrScrollview.getScrollY()!=0){
                mMineBusStrScrollview.fullScroll(View.FOCUS_UP);
            }
        }

        // Refreshes the user data, the listeners and the cache size on every resume.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStartBus4","onStart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(type.equals("2")){
            ButterKnife.bind(this, rootView); // 绑定framgeent
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind runs for every type. isThisView is reset so the recreated view starts back at the
        // top on its next resume.
        ButterKnife.unbind(this);
        this.isThisView = false;
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // Posts command 10043, then compares the server version with the installed versionName.
        // Equal strings give a toast that the app is up to date. Otherwise
        // MainTabHostActivity.isNewer(version, bendivs) decides between opening UpdateActivity and
        // the same toast. For example, a server version of 1.3.0 and a local 1.2.5 differ as
        // strings, so isNewer is consulted.
        RequestParams params = new RequestParams("https://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        params.addBodyParameter("requestData",
                PacketUtil.getRequestPacket(getActivity(), "10043", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(getActivity()) {

            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("获取版本更新信息=========", json+"");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject state = jsonObject.optJSONObject("status");
                    // Nothing happens unless StringUtil.isJSONObjectNotEmpty accepts status. A
                    // code other than "000" only logs the server message.
                    if (StringUtil.isJSONObjectNotEmpty(state)) {
                        String mCode = state.optString("code");
                        if ("000".equals(mCode)) {
                            String 	version =data.optString("version");//版本号
                            String 	release_notes =data.optString("release_notes");//内容
                            String 	uploadurl =data.optString("uploadurl");

                            //获取手机当前app版本号
                            String 	bendivs =getVersionName(getActivity());
                            if(!version.equals( bendivs)){

                                if(MainTabHostActivity.isNewer(version, bendivs)){

                                    UpDataData da =new UpDataData();
                                        da.version = version;
                                       da.release_notes = release_notes;
                                        da.uploadurl = uploadurl;

                                        Intent in = new Intent(getActivity(), UpdateActivity.class);
                                        in.putExtra("version",version);
                                        in.putExtra("release_notes",release_notes);
                                        // The download path from the reply is made absolute by
                                        // prefixing the API host before it is passed as uploadurl.
                                        in.putExtra("uploadurl", "https://api.example/" +uploadurl);

                                        // Uses getActivity() when the reply arrives, so the
                                        // fragment must still be attached to an activity at that
                                        // point.
                                        getActivity().startActivity(in);
                                }else {
                                    ToastUtil.TextToast("已是最新版本");
                                }
                            }else {
                                ToastUtil.TextToast("已是最新版本");
                            }


                        } else {
                            Log.e("获取版本更新信息失败---", state.optString("message"));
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
     * 获取本地软件版本号
     */
    public String getVersionCode(Context ctx) {
        // Returns the integer versionCode as text, so 12 becomes "12". If the package lookup
        // throws NameNotFoundException, it returns an empty string rather than "0".
        int versionCode = 0;
        String versionname ="";
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            versionname = versionCode+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionname;
    }

    /**
     * Returns the installed versionName, which checkVersion compares with the server version. It
     * returns an empty string when the package lookup throws NameNotFoundException.
     */
    public String getVersionName(Context ctx) {

        String versionname ="";
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageInfo packageInfo =   ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionname = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionname;
    }
    /**
     * Builds the clear-cache confirmation. The right button clears both caches through
     * DataCleanManager, measures the total again and writes it to the cache TextView of the
     * current layout. The left button only closes the dialog.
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

                //获取缓存大小
                try {
                    // If measuring throws, cacheSize keeps the size from before clearing, so the
                    // old figure stays on screen.
                    cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The type check picks the TextView that initData filled, because the other
                // layout's TextView field is null.
                if(type.equals("1")){
                    mCacheSizegeren.setText(cacheSize);

                }else{

                    mCacheSize.setText(cacheSize);
                }
                dialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }
}
