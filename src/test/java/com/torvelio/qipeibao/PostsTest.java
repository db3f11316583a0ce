package com.torvelio.qipeibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.DetailedActivity;
import com.torvelio.qipeibao.activity.ReleaseinfoActivity;
import com.torvelio.qipeibao.activity.ViewpageActiviy;
import com.torvelio.qipeibao.bean.SupplyInfoBean;
import com.torvelio.qipeibao.fragment.TabFg_buy;
import com.torvelio.qipeibao.fragment.TabFg_supply;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.widget.CallPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallRecord;
import stubserver.Post;
import stubserver.StubServer;
import stubserver.User;

/** Issue 7: publishing a post, the supply and buy tabs, calling a poster, post detail. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private StubServer server;
    private static int sMobile = 0;

    @Before
    public void setUp() {
        server = StubServer.get();
        // the manifest's targetSdkVersion (34) does not reach Robolectric's ApplicationInfo; below 30 Android
        // would hand the camera's file:// output to the media scanner, which this host has no provider for
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        Bimp.tempSelectBitmap.clear();
        AppConfig.isSendBuy = false;
        AppConfig.isSendSupply = false;
    }

    private User user(String type, String grade) {
        synchronized (server.store) {
            User u = server.store.addUser("1377000" + String.format("%04d", ++sMobile), "123456", type);
            u.grade = grade;
            u.profile.put("companyname", "汽配" + u.id);
            u.profile.put("province", "江西省");
            u.profile.put("city", "南昌市");
            u.profile.put("address", "北京东路" + u.id + "号");
            return u;
        }
    }

    private void signIn(User u) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferencesUtil.put(c, "user_id", u.id);
        PreferencesUtil.put(c, "User_Mine", u.type);
        PreferencesUtil.put(c, "User_Id", u.loginCredentials);
        PreferencesUtil.put(c, "Login_State", true);
    }

    private void signOut() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferencesUtil.remove(c, "User_Id");
        PreferencesUtil.put(c, "Login_State", false);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The publish screen as the "+" menu opens it, with one photo taken with the camera; returns the post stored. */
    private Post publish(Intent opened, String text) throws Exception {
        final ReleaseinfoActivity rel = Robolectric.buildActivity(ReleaseinfoActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) rel.findViewById(R.id.release_recycler);
        grid.getChildAt(0).performClick();                       // the add slot
        Dialog photoDialog = ShadowDialog.getLatestDialog();
        photoDialog.findViewById(R.id.mTvPaizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(rel).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(out.getPath());
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), jpeg());
        shadowOf(rel).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, Bimp.tempSelectBitmap.size());           // add slot + the photo
        int before = server.store.posts.size();
        ((EditText) rel.findViewById(R.id.release_content)).setText(text);
        rel.findViewById(R.id.release_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rel.isFinishing();
            }
        });
        assertEquals(before + 1, server.store.posts.size());
        return server.store.posts.get(before);
    }

    private static byte[] jpeg() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", b);
        return b.toByteArray();
    }

    private static Intent releaseIntent(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReleaseinfoActivity.class);
        i.putExtra("type", type);
        return i;
    }

    /** Opens the main screen on the given tab radio and waits for its list to show a row. */
    private ListView openTab(FragmentActivity main, int radio, final Class<? extends Fragment> tab) throws Exception {
        main.findViewById(radio).performClick();
        final FragmentActivity m = main;
        final ListView[] list = new ListView[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                    if (tab.isInstance(f) && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.autoListView);
                    }
                }
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    @Test
    public void postFromPlusMenuShowsInBuyTabOfAnotherUserWithItsPicture() throws Exception {
        User poster = user("1", "0");
        signIn(poster);
        final MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(PreferencesUtil.get(main, "ziliao", "0"));
            }
        });
        main.findViewById(R.id.tab_centerEdit_cbx).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popup_buy).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseinfoActivity.class.getName(), opened.getComponent().getClassName());
        Post post = publish(opened, "求购 丰田卡罗拉 前大灯一对");
        assertTrue(AppConfig.isSendBuy);
        assertEquals("1", post.type);
        assertEquals(1, post.images.size());

        signIn(user("1", "0"));
        MainTabHostActivity other = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        ListView list = openTab(other, R.id.rb3_buy, TabFg_buy.class);
        SupplyInfoBean row = (SupplyInfoBean) list.getAdapter().getItem(0);
        assertEquals("求购 丰田卡罗拉 前大灯一对", row.getContent());
        assertEquals(poster.mobile, row.getMobile());
        View rowView = list.getAdapter().getView(0, null, list);
        assertEquals("求购 丰田卡罗拉 前大灯一对",
                ((TextView) rowView.findViewById(R.id.supply_list_item_content)).getText().toString());
        assertEquals(1, row.getmGrid().size());
        byte[] served = fetch("http://api.example" + row.getmGrid().get(0).getUrl());
        assertTrue(served.length > 0);
    }

    @Test
    public void emptyTextShowsTheScreensMessage() throws Exception {
        signIn(user("2", "3"));
        ReleaseinfoActivity rel = Robolectric.buildActivity(ReleaseinfoActivity.class, releaseIntent("2")).setup().get();
        int before = server.store.posts.size();
        rel.findViewById(R.id.release_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.posts.size());
        assertTrue(!rel.isFinishing());
    }

    @Test
    public void supplyTabListsNewestFirstAndCallsThePosterWithReport() throws Exception {
        User shop = user("2", "3");
        signIn(shop);
        publish(releaseIntent("2"), "供应 刹车片 原厂");
        Post newest = publish(releaseIntent("2"), "供应 机油滤芯 批发");

        signIn(user("1", "0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        ListView list = openTab(main, R.id.rb2_supply, TabFg_supply.class);
        SupplyInfoBean row = (SupplyInfoBean) list.getAdapter().getItem(0);
        assertEquals("供应 机油滤芯 批发", row.getContent());
        assertEquals(Integer.parseInt(newest.id), row.getId());

        final int calls = server.store.calls.size();
        View rowView = list.getAdapter().getView(0, null, list);
        rowView.findViewById(R.id.supply_list_item_boda).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + shop.mobile, dial.getData().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.store.calls.size() == calls + 1;
            }
        });
        CallRecord call = server.store.calls.get(calls);
        assertEquals(shop.id, call.dianpuId);
        assertEquals(shop.mobile, call.mobile);
    }

    @Test
    public void callingWhenSignedOutAsksToSignIn() throws Exception {
        signIn(user("2", "3"));
        publish(releaseIntent("2"), "供应 轮胎 四条");
        signOut();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        ListView list = openTab(main, R.id.rb2_supply, TabFg_supply.class);
        final int calls = server.store.calls.size();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started at its start
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.supply_list_item_boda).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(calls, server.store.calls.size());
    }

    @Test
    public void detailShowsThePicturesAndOpensThePager() throws Exception {
        User shop = user("2", "3");
        signIn(shop);
        Post post = publish(releaseIntent("2"), "供应 雨刮器");
        Bundle b = new Bundle();
        b.putInt("typename", 2);
        b.putInt("type", Integer.parseInt(post.id));
        b.putString("mobile", post.mobile);
        b.putString("name", shop.profile.get("companyname"));
        b.putString("time", post.addTime);
        b.putString("content", post.content);
        b.putString("head", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedActivity.class).putExtras(b);
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
        final GridView grid = (GridView) detail.findViewById(R.id.detailed_gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals("供应 雨刮器", ((TextView) detail.findViewById(R.id.detailed__content)).getText().toString());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.detailed_gridview_img).performClick();
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewpageActiviy.class.getName(), pager.getComponent().getClassName());
        ArrayList<String> images = pager.getStringArrayListExtra("TouchImageList");
        assertEquals("/" + post.images.get(0), images.get(0));
        assertTrue(fetch("http://qpb.example" + images.get(0)).length > 0);

        detail.findViewById(R.id.detailed__mobile).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof CallPopupWindow && popup.isShowing());
        assertEquals(shop.mobile, ((TextView) popup.getContentView().findViewById(R.id.call_popup_phone)).getText().toString());
    }
}
