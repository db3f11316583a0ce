/*
 * Each test seeds users and posts straight into the stub server's store, opens the 我的 tab with
 * `mineTab`, and follows the screens it starts. It then checks both what the screens show and what
 * the store holds once the matching call code has been answered. Store edits are made while
 * holding the store's monitor. `setUp` empties `Bimp.tempSelectBitmap`, a static picture list, so
 * picture counts don't carry over from an earlier test. Camera and crop requests are answered with
 * a real JPEG file, and RecyclerViews are measured and laid out by hand so their rows exist.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.follow;
import static com.torvelio.qipeibao.TestSupport.jpeg;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.mineTab;
import static com.torvelio.qipeibao.TestSupport.text;
import static com.torvelio.qipeibao.TestSupport.view;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvelio.qipeibao.activity.BianjiActivity;
import com.torvelio.qipeibao.activity.BusinessMineInitActivity;
import com.torvelio.qipeibao.activity.GuanyuActivity;
import com.torvelio.qipeibao.activity.IdeaTiklingActivity;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.MineInitActivity;
import com.torvelio.qipeibao.activity.OpenVipActivity;
import com.torvelio.qipeibao.activity.RemainingBanlanceActivity;
import com.torvelio.qipeibao.activity.UpdateActivity;
import com.torvelio.qipeibao.fragment.Wofabu_fragment;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Feedback;
import stubserver.MainApi;
import stubserver.Post;
import stubserver.StubServer;
import stubserver.User;

/** The 我的 tab, personal and business profiles, my posts, about, feedback, cache and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Stub server shared by the helpers and tests; it is set fresh in `setUp`.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Bimp.tempSelectBitmap.clear();
        // The external storage folder is created so that files the screens write under it have a
        // parent directory.
        Environment.getExternalStorageDirectory().mkdirs();
    }

    // ---- helpers ----

    private static void confirmLatestDialog() {
        // Presses the right button of the most recent common dialog, then idles so any work that
        // button posted has run before the test continues.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.commonDialog_right_btn).performClick();
        TestSupport.idle();
    }

    /**
     * A null company name leaves the profile without one, which the screens treat as an incomplete
     * profile.
     */
    private User user(String type, String companyname) {
        User u = TestSupport.newUser(type);
        synchronized (server.store) {
            if (companyname != null) {
                u.profile.put("companyname", companyname);
            }
        }
        return u;
    }

    private Post post(User u, String type, String content, boolean picture) throws Exception {
        synchronized (server.store) {
            Post p = new Post();
            // The id comes from the store's counter. addTime is in whole seconds, for example
            // 1700000000123 ms gives "1700000000".
            p.id = String.valueOf(server.store.nextId());
            p.uid = u.id;
            p.type = type;
            p.content = content;
            p.city = "南昌";
            p.address = "";
            p.mobile = u.mobile;
            p.addTime = String.valueOf(System.currentTimeMillis() / 1000);
            if (picture) {
                // The picture is stored through the server, and the path it returns is what the
                // post records.
                p.images.add(server.save("part.jpg", jpeg()));
            }
            server.store.posts.add(p);
            return p;
        }
    }

    /** Answers the camera (or crop) request the screen made last with a real JPEG written to its output file. */
    private static ShadowActivity.IntentForResult answerWithPhoto(Activity a, String outputExtra) throws Exception {
        // Takes the next request started for a result and writes a JPEG to the path in its output
        // URI. It then delivers RESULT_OK with an empty intent, because the screen reads the
        // picture from that file rather than from the result.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Uri out = req.intent.getParcelableExtra(outputExtra);
        File f = new File(out.getPath());
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), jpeg());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
        return req;
    }

    private static View row(RecyclerView list, int i) {
        TestSupport.idle();
        // Measuring at 480 px wide with unbounded height, then laying out to the measured height,
        // makes the RecyclerView create its rows as children, so `getChildAt(i)` returns row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    /** How many rows of data the list shows (its adapter counts the load-more footer too). */
    private static int rows(ListView list) {
        // For example, an adapter count of 3 with one footer and no header gives 2 rows of data.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View listRow(final ListView list, final int i) {
        // Waits until row i exists, then builds a fresh view for it with no view to reuse; that
        // view is read but not attached to the list.
        waitFor("row " + i, new TestSupport.Check() {
            public boolean ok() {
                return rows(list) > i;
            }
        });
        return list.getAdapter().getView(i, null, list);
    }

    // ---- user centre ----

    @Test
    public void personalUserCentreShowsTheAccountAndOpensItsRows() {
        // An integral of 120 must appear as "120", and the mobile number as stored. Both are
        // awaited only through the company name, which arrives with the same reply.
        final User u = user("1", "顺风修理厂");
        u.integral = 120;
        final FragmentActivity main = mineTab(u);
        waitFor("user centre", new TestSupport.Check() {
            public boolean ok() {
                return text(main, R.id.user_companyname).equals("顺风修理厂");
            }
        });
        assertEquals(u.mobile, text(main, R.id.user_mobile));
        assertEquals("120", text(main, R.id.user_integral));

        click(main, R.id.frg_main_index_wofabu);
        assertEquals(Wofabu_fragment.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        click(main, R.id.frg_mine_head);
        Intent head = TestSupport.nextStarted();
        assertEquals(MineInitActivity.class.getName(), head.getComponent().getClassName());
        // With no avatar stored, the avatar path reaches the profile screen as the text "null",
        // not as an empty extra.
        assertEquals("null", head.getExtras().getString("userimag"));
    }

    @Test
    public void businessUserCentreShowsBalanceAndVip() {
        final User u = user("2", null);
        // A balance of 12.5 is shown with two decimals as "12.50". Grade "3" with a future end
        // date gives the renew label "续费VIP".
        u.balance = 12.5;
        u.grade = "3";
        u.vipEnd = "2099-12-31";
        final FragmentActivity main = mineTab(u);
        waitFor("user centre", new TestSupport.Check() {
            public boolean ok() {
                return text(main, R.id.userintegral).equals("12.50");
            }
        });
        assertEquals("未填写", text(main, R.id.usercompanyname));
        assertEquals(u.mobile, text(main, R.id.usermobile));
        assertEquals("续费VIP", text(main, R.id.openvip));

        click(main, R.id.remaining_balance);
        assertEquals(RemainingBanlanceActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        click(main, R.id.vip);
        assertEquals(OpenVipActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        click(main, R.id.frg_main_business_head);
        assertEquals(BusinessMineInitActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    // ---- personal profile ----

    @Test
    public void personalProfileSavesWithAvatarAndShowsWhenReopened() throws Exception {
        final User u = user("1", null);
        FragmentActivity main = mineTab(u);
        click(main, R.id.frg_mine_head);
        // The count is read before the screen is followed, so the wait covers the 10008 call that
        // the screen makes as it opens.
        int asked = answered("10008");
        final MineInitActivity a = follow(MineInitActivity.class);
        waitForCall("10008", asked);
        assertEquals(u.mobile, text(a, R.id.mine_phone));

        // no company name
        click(a, R.id.mi_btn);
        // The empty company name is rejected by a toast on the screen itself, before any save
        // call.
        assertEquals("公司名称不能为空", lastToast());

        ((EditText) view(a, R.id.add_companyname)).setText("顺风修理厂");
        ((EditText) view(a, R.id.add_lxname)).setText("王师傅");
        ((EditText) row((RecyclerView) view(a, R.id.recyclerview), 0).findViewById(R.id.common_content))
                .setText("13900001111");
        ((EditText) row((RecyclerView) view(a, R.id.recyclerview2), 0).findViewById(R.id.common_content))
                .setText("123456");
        click(a, R.id.add_select_city);                                  // the province/city/district picker
        // The region picker's confirm view is found by its tag "submit". Only a non-empty region
        // is required; the value is kept to compare after reopening.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        final String region = text(a, R.id.add_select_city);
        assertTrue(region, region.length() > 0);
        ((EditText) view(a, R.id.add_address)).setText("北京东路1号");

        // avatar: take a photo, crop it
        click(a, R.id.mine_re_iv);
        // mTvPaizhao chooses the camera. The first answer fills the camera's EXTRA_OUTPUT file,
        // and the second fills the crop request's "output" file.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPaizhao).performClick();
        answerWithPhoto(a, MediaStore.EXTRA_OUTPUT);
        answerWithPhoto(a, "output");

        int before = answered("10009");
        click(a, R.id.mi_btn);
        waitForCall("10009", before);
        // The save call 10009 must not be among those answered in clear. The screen finishes on
        // success, and every form field ends up in the stored profile.
        assertFalse(server.answeredInClear.contains("10009"));
        waitFor("saved", new TestSupport.Check() {
            public boolean ok() {
                return a.isFinishing();
            }
        });
        assertEquals("修改成功", lastToast());
        assertEquals("顺风修理厂", u.profile.get("companyname"));
        assertEquals("王师傅", u.profile.get("lxname"));
        assertEquals("13900001111", u.profile.get("lxmobile"));
        assertEquals("123456", u.profile.get("ywqq"));
        assertEquals("北京东路1号", u.profile.get("address"));
        // The uploaded avatar is stored under a path starting with "/data/attachment/".
        assertTrue(u.profile.get("head"), u.profile.get("head").startsWith("/data/attachment/"));

        // reopened: the form shows what was saved
        Intent again = new Intent(a, MineInitActivity.class).putExtra("userimag", u.profile.get("head"));
        final MineInitActivity b = Robolectric.buildActivity(MineInitActivity.class, again).setup().get();
        waitFor("form filled", new TestSupport.Check() {
            public boolean ok() {
                return text(b, R.id.add_companyname).equals("顺风修理厂");
            }
        });
        assertEquals("王师傅", text(b, R.id.add_lxname));
        assertEquals("13900001111", text(row((RecyclerView) view(b, R.id.recyclerview), 0), R.id.common_content));
        assertTrue(u.profile.get("district"), region.endsWith(" " + u.profile.get("district")));
        assertEquals(u.profile.get("province") + " " + u.profile.get("city") + " " + u.profile.get("district"),
                text(b, R.id.add_select_city));

        // opened from the tab before its 10008 answer came: the tab passes no picture path yet
        Intent early = new Intent(a, MineInitActivity.class).putExtra("userimag", (String) null);
        final MineInitActivity c = Robolectric.buildActivity(MineInitActivity.class, early).setup().get();
        waitFor("form filled", new TestSupport.Check() {
            public boolean ok() {
                return text(c, R.id.add_companyname).equals("顺风修理厂");
            }
        });

        // and the user centre shows the new name
        final FragmentActivity main2 = mineTab(u);
        waitFor("user centre", new TestSupport.Check() {
            public boolean ok() {
                return text(main2, R.id.user_companyname).equals("顺风修理厂");
            }
        });
    }

    // ---- business profile ----

    @Test
    public void businessProfileDeletesAPictureAddsOneAndSaves() throws Exception {
        final User u = user("2", null);
        synchronized (server.store) {
            // One stored shop picture and a full region are seeded. The region must appear as "江西省
            // 南昌市 东湖区", which shows the 10013 reply has been handled.
            u.images.add(server.save("shop.jpg", jpeg()));
            u.profile.put("province", "江西省");
            u.profile.put("city", "南昌市");
            u.profile.put("district", "东湖区");
        }
        FragmentActivity main = mineTab(u);
        click(main, R.id.frg_main_business_head);
        final BusinessMineInitActivity a = follow(BusinessMineInitActivity.class);
        waitFor("10013", new TestSupport.Check() {
            public boolean ok() {
                return text(a, R.id.bus_add_select_city).equals("江西省 南昌市 东湖区");
            }
        });
        final RecyclerView grid = view(a, R.id.grid_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());                // add slot + the stored picture

        // no company name
        ((EditText) view(a, R.id.business_xiangmu)).setText("刹车片");
        click(a, R.id.business_baochun);
        assertEquals("公司名称不能为空", lastToast());

        // delete the stored picture (10011)
        int before = answered("10011");
        // Row 1 is the stored picture. Its delete control makes call 10011, after which the store
        // holds no images and the grid is back to its single add slot.
        row(grid, 1).findViewById(R.id.item_grida_shanchu).performClick();
        waitForCall("10011", before);
        waitToast("删除成功");
        assertTrue(u.images.isEmpty());
        assertEquals(1, grid.getAdapter().getItemCount());

        // the add slot alone is no picture
        ((EditText) view(a, R.id.business_gongshi)).setText("宏达汽配");
        // With a name entered but only the add slot left, saving is refused with the shop-picture
        // toast.
        click(a, R.id.business_baochun);
        assertEquals("请添加店铺图片", lastToast());

        // add a photo from the camera, then save (10009 with userimg1)
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPaizhao).performClick();
        answerWithPhoto(a, MediaStore.EXTRA_OUTPUT);
        // The count is read from the static list that `setUp` emptied, so it reflects only this
        // test's picking.
        assertEquals(2, Bimp.tempSelectBitmap.size());
        ((EditText) view(a, R.id.business_gongshi)).setText("宏达汽配");
        ((EditText) row((RecyclerView) view(a, R.id.recyclerview), 0).findViewById(R.id.common_content))
                .setText("13900002222");
        before = answered("10009");
        click(a, R.id.business_baochun);
        waitForCall("10009", before);
        assertFalse(server.answeredInClear.contains("10009"));
        waitFor("saved", new TestSupport.Check() {
            public boolean ok() {
                return a.isFinishing();
            }
        });
        assertEquals("保存成功", lastToast());
        assertEquals("宏达汽配", u.profile.get("companyname"));
        assertEquals("刹车片", u.profile.get("zyyw"));
        assertEquals("13900002222", u.profile.get("lxmobile"));
        // After the save, the store holds exactly the one new picture.
        assertEquals(1, u.images.size());
    }

    @Test
    public void businessProfileClearedFirstNumberStaysEmptyAfterARowIsDeleted() {
        User u = user("2", null);
        FragmentActivity main = mineTab(u);
        int before = answered("10013");
        click(main, R.id.frg_main_business_head);
        BusinessMineInitActivity a = follow(BusinessMineInitActivity.class);
        waitForCall("10013", before);
        RecyclerView qq = view(a, R.id.recyclerview2);
        ((EditText) row(qq, 0).findViewById(R.id.common_content)).setText("123456");
        // A second QQ row is added, the first is cleared, and then the second is deleted. The
        // first row's text must stay empty rather than fall back to the "123456" typed earlier.
        row(qq, 0).findViewById(R.id.common_icon).performClick();        // a second QQ row
        ((EditText) row(qq, 0).findViewById(R.id.common_content)).setText("");
        row(qq, 1).findViewById(R.id.common_icon).performClick();        // and it deleted again
        assertEquals("", text(row(qq, 0), R.id.common_content));
    }

    // ---- my posts ----

    @Test
    public void myPostsListEditAndDelete() throws Exception {
        User u = user("2", "宏达汽配");
        u.profile.put("head", "");                  // no avatar: the rows show the default one
        // Two supply posts (type "2") and one buy post (type "1") are seeded. The business user's
        // list opens on supply, so 2 rows are expected, with the newer post "供应机油" first.
        Post keep = post(u, "2", "供应刹车片", true);
        Post gone = post(u, "2", "供应机油", false);
        post(u, "1", "求购轮胎", false);
        FragmentActivity main = mineTab(u);
        click(main, R.id.frg_main_business_wofabu);
        Wofabu_fragment w = follow(Wofabu_fragment.class);
        final ListView list = (ListView) w.findViewById(R.id.autoListView);     // a business user starts on 我的供应
        waitFor("two posts", new TestSupport.Check() {
            public boolean ok() {
                return rows(list) == 2;
            }
        });
        assertEquals("供应机油", text(listRow(list, 0), R.id.wofabu_item_contnet));
        assertEquals("宏达汽配", text(listRow(list, 1), R.id.wofabu_item_name));

        // 编辑 the older post: new text, its picture removed (10026)
        listRow(list, 1).findViewById(R.id.wofabu_item_bian).performClick();
        final BianjiActivity b = follow(BianjiActivity.class);
        assertEquals("供应刹车片", text(b, R.id.bianji_content));
        final RecyclerView grid = view(b, R.id.bianji_recycler);
        waitFor("picture loaded", new TestSupport.Check() {
            public boolean ok() {
                return grid.getAdapter().getItemCount() == 2;
            }
        });
        // The post's picture is deleted in the edit grid before sending. After 10026, the stored
        // post has the new text and no images.
        row(grid, 1).findViewById(R.id.item_grida_shanchu).performClick();
        ((EditText) view(b, R.id.bianji_content)).setText("供应原厂刹车片");
        int before = answered("10026");
        click(b, R.id.bianji_send);
        waitForCall("10026", before);
        waitToast("修改成功");
        assertTrue(b.isFinishing());
        assertEquals("供应原厂刹车片", keep.content);
        assertTrue(keep.images.isEmpty());

        // 删除 the newer one (10045)
        before = answered("10045");
        listRow(list, 0).findViewById(R.id.wofabu_item_shan).performClick();
        // The confirm dialog must close, and once 10045 is answered only the newer post is gone
        // from the store.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirmLatestDialog();
        assertFalse(confirm.isShowing());
        waitForCall("10045", before);
        waitToast("删除成功");
        assertFalse(server.store.posts.contains(gone));
        assertTrue(server.store.posts.contains(keep));
    }

    @Test
    public void personalMyBuyPostsShowUnderTheBuyTab() throws Exception {
        User u = user("1", "顺风修理厂");
        u.profile.put("head", "");
        post(u, "1", "求购轮胎", false);
        FragmentActivity main = mineTab(u);
        click(main, R.id.frg_main_index_wofabu);
        Wofabu_fragment w = follow(Wofabu_fragment.class);
        // A personal user must switch to wofabu_rb1 to see the buy post.
        click(w, R.id.wofabu_rb1);
        ListView list = (ListView) w.findViewById(R.id.autoListView);
        assertEquals("求购轮胎", text(listRow(list, 0), R.id.wofabu_item_contnet));
    }

    // ---- about, feedback, cache, sign-out ----

    @Test
    public void aboutFeedbackAndClearCache() throws Exception {
        User u = user("1", "顺风修理厂");
        File junk = new File(TestSupport.context().getCacheDir(), "junk.bin");
        // A 20000-byte file in the cache folder makes the shown cache size non-zero. Clearing must
        // show "0K" and delete the file.
        Files.write(junk.toPath(), new byte[20000]);
        final FragmentActivity main = mineTab(u);

        click(main, R.id.frg_main_index_guanyu);
        final GuanyuActivity about = follow(GuanyuActivity.class);
        waitFor("about text", new TestSupport.Check() {
            public boolean ok() {
                return text(about, R.id.act_guanyu_women_xians).contains("汽配宝");
            }
        });

        click(main, R.id.frg_main_index_yijian);
        final IdeaTiklingActivity idea = follow(IdeaTiklingActivity.class);
        click(idea, R.id.act_ideatiking_queren);
        // Empty feedback is rejected by a toast before any call. After 10016, the store's last
        // feedback must carry this user's id and text.
        assertEquals("反馈不能为空", lastToast());
        ((EditText) view(idea, R.id.idea_content)).setText("希望增加配件报价功能");
        int before = answered("10016");
        click(idea, R.id.act_ideatiking_queren);
        waitForCall("10016", before);
        waitToast("反馈成功");
        Feedback f = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
        assertEquals(u.id, f.uid);
        assertEquals("希望增加配件报价功能", f.content);

        assertFalse(text(main, R.id.cache_size).equals("0K"));
        click(main, R.id.frg_main_index_qingchu);
        confirmLatestDialog();
        assertEquals("0K", text(main, R.id.cache_size));
        assertFalse(junk.exists());
    }

    @Test
    public void versionEntryOffersAThreePartVersionOverTls() {
        String was = MainApi.version;
        // A three-part version must be offered from the version row too, over https and not in
        // clear. The shared static is restored in `finally`.
        MainApi.version = "1.0.1";
        try {
            FragmentActivity main = mineTab(user("1", "顺风修理厂"));
            int before = answered("10043");
            click(main, R.id.mine_version_layout);
            waitForCall("10043", before);
            assertFalse(server.answeredInClear.contains("10043"));
            Intent update = TestSupport.waitForStart(UpdateActivity.class);
            assertEquals("1.0.1", update.getStringExtra("version"));
            assertTrue(update.getStringExtra("uploadurl").startsWith("https://api.example/"));
        } finally {
            MainApi.version = was;
        }
    }

    @Test
    public void signOutReturnsToTheSignInScreen() {
        // Both a personal ("1") and a business ("2") user are signed out, each through its own
        // button. Each run must clear Login_State and User_Id, finish the tab, and start the login
        // screen and then the main screen, in that order.
        for (String type : new String[]{"1", "2"}) {
            FragmentActivity main = mineTab(user(type, "汽配" + type));
            click(main, "1".equals(type) ? R.id.frg_main_index_tuichu : R.id.frg_main_business_tuichu);
            confirmLatestDialog();
            assertFalse((Boolean) PreferencesUtil.get(main, "Login_State", true));
            assertEquals("", PreferencesUtil.get(main, "User_Id", ""));
            assertTrue(main.isFinishing());
            assertEquals(LoginActivitynew.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            assertEquals(MainTabHostActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
    }
}
