/*
 * Exercises the index tab, city choice, shop list, search, shop detail and picture viewer through
 * Robolectric against the stub server. Each test gets its own city name, and shop creates business
 * users placed in that city by writing their profile in the server's store under its lock. main
 * sets the city preference before building the main screen and drains the activities it started on
 * its own. The tests then tap views, wait for numbered calls and use until with a Check to poll
 * for screen changes. openDetail chains main screen, category, list and the first shop's detail
 * for the detail and picture tests.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.follow;
import static com.torvelio.qipeibao.TestSupport.jpeg;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.view;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.IndexDetailActivity;
import com.torvelio.qipeibao.activity.IndexDetailItemActivity;
import com.torvelio.qipeibao.activity.LoginActivity;
import com.torvelio.qipeibao.activity.SearchActivity;
import com.torvelio.qipeibao.activity.ViewpageActiviy;
import com.torvelio.qipeibao.activity.XaunzeCityActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.widget.TwoRollHeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.CallRecord;
import stubserver.StubServer;
import stubserver.User;

/** The index tab, choosing a city, the shop list, search, the shop detail and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * The server shared with the app; its store is locked wherever the test reads or writes it.
     */
    private StubServer server;
    /** A city of this test's own, so shops of other tests do not show. */
    private String city;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // A random character adds variety, and the store's next id appended under the lock keeps
        // the name unique even when two tests draw the same character.
        city = "测城" + (char) ('甲' + (int) (Math.random() * 2000));
        synchronized (server.store) {
            city = city + server.store.nextId();
        }
    }

    // ---- helpers ----

    /** A business user whose profile places its shop in the city with this main business. */
    private User shop(String city, String name, String zyyw) {
        User u = TestSupport.newUser("2");
        // The store is also read while the server answers the app's calls, so profile writes are
        // made under its lock.
        synchronized (server.store) {
            u.profile.put("companyname", name);
            u.profile.put("city", city);
            u.profile.put("zyyw", zyyw);
            u.profile.put("lxmobile", "13800138000");
            u.profile.put("ywqq", "123456");
            u.profile.put("address", "解放路1号");
        }
        return u;
    }

    /** The app's main screen (index tab) with the test's city chosen. */
    private ActivityController<MainTabHostActivity> main() {
        // Set before the main screen is built, so the index tab starts in the test's city.
        PreferencesUtil.put(TestSupport.context(), "citymo", city);
        ActivityController<MainTabHostActivity> c = Robolectric.buildActivity(MainTabHostActivity.class).setup();
        // Drains the starts the main screen made while being built, so a later
        // getNextStartedActivity or follow sees only what a tap started.
        while (TestSupport.nextStarted() != null) {
            // forget what the main screen started on its own
        }
        return c;
    }

    /** Taps the index category with this name. */
    private void tapCategory(Activity main, String name) {
        ViewPager pager = view(main, R.id.index_new_viewpager);
        java.util.List<GridView> grids = new java.util.ArrayList<GridView>();
        // Takes the pages the pager already holds as children, then builds the remaining ones;
        // with 3 pages and 2 children, page 2 is instantiated. This assumes the children are the
        // first pages in order.
        for (int p = 0; p < pager.getChildCount(); p++) {
            grids.add((GridView) pager.getChildAt(p));
        }
        for (int p = grids.size(); p < pager.getAdapter().getCount(); p++) {
            grids.add((GridView) pager.getAdapter().instantiateItem(pager, p));
        }
        for (GridView grid : grids) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                // A cell matches when its name label equals the category name.
                if (name.equals(((TextView) cell.findViewById(R.id.index_new_four_name)).getText().toString())) {
                    grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view for the position and reads one label from it.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Leaves out headers and footers: an adapter count of 17 with one header and one footer
        // gives 15 shop rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Main screen → 全部店铺 → the list → the first shop's detail, loaded. */
    private IndexDetailItemActivity openDetail() {
        Activity main = main().get();
        tapCategory(main, "全部店铺");
        int before = answered("10012");
        IndexDetailActivity list = follow(IndexDetailActivity.class);
        waitForCall("10012", before);
        final ListView lv = view(list, R.id.autoListView);
        until("shop list", hasRows(lv, 1));
        // Taps the first row; only the position matters here, so no view is passed.
        lv.performItemClick(null, 0, 0);
        final IndexDetailItemActivity detail = follow(IndexDetailItemActivity.class);
        // The detail counts as loaded once its title label has text.
        until("shop detail", new TestSupport.Check() {
            @Override
            public boolean ok() {
                return ((TextView) detail.findViewById(R.id.newhead_title)).getText().length() > 0;
            }
        });
        return detail;
    }

    private static void until(String what, TestSupport.Check check) {
        // Polls the check through TestSupport.waitFor, naming what is awaited in a failure.
        TestSupport.waitFor(what, check);
    }

    private static TestSupport.Check shows(final View v, final String text) {
        return new TestSupport.Check() {
            @Override
            public boolean ok() {
                // Compares the whole label text, so a label that still holds the other state does
                // not match.
                return ((TextView) v).getText().toString().equals(text);
            }
        };
    }

    private static TestSupport.Check hasRows(final ListView lv, final int n) {
        return new TestSupport.Check() {
            @Override
            public boolean ok() {
                return rows(lv) == n;
            }
        };
    }

    // ---- the index tab ----

    @Test
    public void indexTabShowsCityBannerAndCategoriesAndOpensTheirScreens() {
        Activity main = main().get();
        assertEquals(city, ((TextView) view(main, R.id.index_new_city)).getText().toString());

        tapCategory(main, "发动机");
        // main() drained earlier starts, so this is the intent from the category tap.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexDetailActivity.class.getName(), list.getComponent().getClassName());
        // type, name and righ are the extras passed with the category tap.
        assertEquals("2", list.getStringExtra("type"));
        assertEquals("发动机", list.getStringExtra("name"));
        assertEquals("发动机", list.getStringExtra("righ"));

        click(main, R.id.index_new_city);
        assertEquals(XaunzeCityActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.index_new_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- choosing a city ----

    @Test
    public void choosingAnOpenCityKeepsItAndReloadsTheTabs() {
        final String other = city + "北";
        shop(other, "北城配件", "轮胎");
        ActivityController<MainTabHostActivity> mc = main();
        Activity main = mc.get();
        click(main, R.id.index_new_city);
        int before = answered("10050");
        XaunzeCityActivity choose = follow(XaunzeCityActivity.class);
        waitForCall("10050", before);

        // the server has answered; the screen lists the cities once the app has read that answer
        final GridView grid = view(choose, R.id.xuanze_gridview);
        // A one-element array lets the anonymous check hand back the index it found; if the name
        // appeared twice, the last match would win.
        final int[] at = {-1};
        until("open city listed", new TestSupport.Check() {
            @Override
            public boolean ok() {
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View cell = grid.getAdapter().getView(i, null, grid);
                    if (other.equals(((TextView) cell.findViewById(R.id.city)).getText().toString())) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }
        });
        grid.performItemClick(null, at[0], at[0]);
        assertTrue(choose.isFinishing());
        assertEquals(other, PreferencesUtil.get(choose, "citymo", ""));

        // Pausing and resuming makes the main screen pick up the newly chosen city; idle then runs
        // the work that posted.
        mc.pause().resume();
        TestSupport.idle();
        assertEquals(other, ((TextView) view(main, R.id.index_new_city)).getText().toString());
        // Both preferences read "0" when missing, so "1" shows the city change set them.
        assertEquals("1", PreferencesUtil.get(main, "gongyi", "0"));
        assertEquals("1", PreferencesUtil.get(main, "qiugou", "0"));
    }

    // ---- the shop list ----

    @Test
    public void shopListShowsTheCategoryShopsOfTheCityPagedByFifteen() {
        // Sixteen shops in the category, one in another category, and one in another city. Only
        // the sixteen should list: 15 on the first page and the 16th after loading more.
        for (int i = 0; i < 16; i++) {
            shop(city, "发动机行" + (char) ('甲' + i), "发动机 缸体");
        }
        shop(city, "轮胎店", "轮胎");
        shop(city + "外", "外城发动机", "发动机");

        Activity main = main().get();
        tapCategory(main, "发动机");
        int before = answered("10012");
        IndexDetailActivity list = follow(IndexDetailActivity.class);
        waitForCall("10012", before);
        assertEquals("发动机", ((TextView) view(list, R.id.index_detail_title_tv)).getText().toString());
        ListView lv = view(list, R.id.autoListView);
        until("first page", hasRows(lv, 15));
        assertTrue(row(lv, 0, R.id.item_name).startsWith("发动机行"));

        before = answered("10012");
        // Called directly in place of scrolling to the bottom of the list.
        list.onLoad();
        waitForCall("10012", before);
        until("second page", hasRows(lv, 16));

        before = answered("10012");
        list.onRefresh();
        waitForCall("10012", before);
        // A refresh reloads from the first page, so the count drops back to 15.
        until("refreshed", hasRows(lv, 15));

        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(IndexDetailItemActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra must name a user held in the store.
        assertNotNull(server.store.byId(detail.getStringExtra("id")));
    }

    // ---- search ----

    @Test
    public void searchFindsShopsByNameOrMainBusinessFromButtonAndKeyboard() {
        User s = shop(city, "顺达汽配", "刹车片");
        shop(city, "别家", "玻璃");
        Activity main = main().get();
        click(main, R.id.index_new_search);
        SearchActivity search = follow(SearchActivity.class);
        EditText key = view(search, R.id.act_search_search);
        TextView button = view(search, R.id.act_search_sousuo);

        // A key of only spaces leaves the button as 搜索 and is refused without a search.
        key.setText("  ");
        assertEquals("搜索", button.getText().toString());
        click(button);
        assertEquals("请输入店铺名称或产品名称", lastToast());
        int before = answered("10034");
        // A pull still makes call 10034 but shows the same prompt, since there is no search key.
        search.onRefresh();                       // a pull before any search
        waitForCall("10034", before);
        assertEquals("请输入店铺名称或产品名称", lastToast());

        key.setText("顺达");
        before = answered("10034");
        click(button);
        waitForCall("10034", before);
        ListView lv = view(search, R.id.autoListView);
        until("search rows", hasRows(lv, 1));
        assertEquals("顺达汽配", row(lv, 0, R.id.item_name));

        key.setText("刹车片");
        before = answered("10034");
        // The keyboard's search action runs the same search; this time it matches the shop's main
        // business instead of its name.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCall("10034", before);
        until("keyboard search rows", hasRows(lv, 1));

        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(s.id, detail.getStringExtra("id"));
    }

    // ---- the shop detail ----

    @Test
    public void shopDetailCollectsLikesTakesMessagesAndReportsCalls() {
        User s = shop(city, "恒通配件", "发动机");
        User me = TestSupport.signedIn("1");
        IndexDetailItemActivity d = openDetail();
        assertEquals("恒通配件", ((TextView) d.findViewById(R.id.newhead_title)).getText().toString());
        // Opening the detail counted one visit.
        assertEquals("1", ((TextView) d.findViewById(R.id.item_browse)).getText().toString());

        CheckBox collect = (CheckBox) d.findViewById(R.id.cbk_collection);
        click(collect);
        until("collected", shows(collect, "已收藏"));
        assertEquals(1, countCollects(me, s));
        click(collect);
        until("uncollected", shows(collect, "收藏"));
        assertEquals(0, countCollects(me, s));

        click(d.findViewById(R.id.index_dianzan));
        until("liked", shows(d.findViewById(R.id.index_dianzan), "已点赞"));
        assertEquals("1", ((TextView) d.findViewById(R.id.index_dianshu)).getText().toString());
        assertEquals(1, countLikes(s));

        click(d.findViewById(R.id.index_pingluns));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = (EditText) dialog.findViewById(R.id.reply_content);
        // Two hundred null characters, each replaced by 配, fill the field to its length.
        message.setText(new String(new char[200]).replace('\0', '配'));
        message.setSelection(200);
        message.onCreateInputConnection(new EditorInfo()).commitText("件", 1);   // a 201st character typed at the end is taken back
        assertEquals(200, message.length());
        assertEquals(200, message.getSelectionStart());
        message.setText("配件很全");
        click(dialog.findViewById(R.id.reply_send_btn));
        ListView lv = view(d, R.id.autoListView);
        until("message listed", hasRows(lv, 1));
        assertEquals("留言成功", lastToast());
        assertEquals("配件很全", row(lv, lv.getHeaderViewsCount(), R.id.ping_content));

        // With the permission granted, tapping the number starts the call instead of asking for
        // the permission.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView phones = (ListView) d.findViewById(R.id.detail_listview_mobile);
        View phoneRow = phones.getAdapter().getView(0, null, phones);
        click(phoneRow.findViewById(R.id.common_detail_textInfo));
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getData().toString());
        final Activity da = d;
        until("call reported", new TestSupport.Check() {
            @Override
            public boolean ok() {
                // The wait ends when the phone preference holds the value the screen writes; after
                // that, the last call record should name this shop and user.
                return "flase".equals(PreferencesUtil.get(da, "phone", ""));
            }
        });
        // The newest call record is the last one in the store's list.
        CallRecord last = server.store.calls.get(server.store.calls.size() - 1);
        assertEquals(s.id, last.dianpuId);
        assertEquals(me.id, last.uid);
    }

    @Test
    public void shopDetailSignedOutAsksForSignIn() {
        shop(city, "未登录看的店", "轮胎");
        IndexDetailItemActivity d = openDetail();
        int before = answered("10015");
        click(d.findViewById(R.id.cbk_collection));
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您未登录，请先进行登录"));
        assertFalse(((CheckBox) d.findViewById(R.id.cbk_collection)).isChecked());
        // An unchanged count shows that no collect call was sent while signed out.
        assertEquals(before, answered("10015"));

        ListView phones = (ListView) d.findViewById(R.id.detail_listview_mobile);
        click(phones.getAdapter().getView(0, null, phones).findViewById(R.id.common_detail_textInfo));
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您未登录，请先进行登录"));
        // A signed-out tap on a number starts no call.
        assertEquals(null, shadowOf(d).getNextStartedActivity());

        // signed in from the prompt and back on the screen: 收藏 now collects
        click(d.findViewById(R.id.cbk_collection));
        // The right button of the sign-in prompt opens the password sign-in screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.commonDialog_right_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Instrumentation screen = ShadowInstrumentation.getInstrumentation();
        // Pausing and resuming around the sign-in makes the screen read the new sign-in state, as
        // it would when returning from sign-in.
        screen.callActivityOnPause(d);
        TestSupport.signedIn("1");
        screen.callActivityOnResume(d);
        click(d.findViewById(R.id.cbk_collection));
        // The count taken before the signed-out taps still applies, because no collect call was
        // made since.
        waitForCall("10015", before);
        until("collected", shows(d.findViewById(R.id.cbk_collection), "已收藏"));
    }

    // ---- pictures ----

    @Test
    public void shopPicturesOpenFullScreenAtTheTappedOne() throws Exception {
        User s = shop(city, "图片店", "车身");
        synchronized (server.store) {
            // a VIP shop: the detail shows the pictures of VIP shops only (grade "1" gets the default picture)
            s.grade = "3";
            // An end far in the future keeps the shop a VIP shop for the test.
            s.vipEnd = "2099-12-31";
            // The stored names are added to the shop's images; the viewer later gets them with the
            // host prefix.
            s.images.add(server.save("a.jpg", jpeg()));
            s.images.add(server.save("b.jpg", jpeg()));
        }
        IndexDetailItemActivity d = openDetail();
        ViewGroup lun = (ViewGroup) d.findViewById(R.id.index_detail_lun);
        // One rolling header holds the shop's pictures.
        assertEquals(1, lun.getChildCount());
        TwoRollHeaderView header = (TwoRollHeaderView) lun.getChildAt(0);
        ViewPager pager = (ViewPager) header.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        int before = answered("10013");
        d.onRefresh();                            // a pull shows the same two pictures, once
        waitForCall("10013", before);
        // After the pull there is still one header with two pages, so the pictures are not added
        // twice.
        assertEquals(1, lun.getChildCount());
        header = (TwoRollHeaderView) lun.getChildAt(0);
        pager = (ViewPager) header.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Builds the second page's view and taps it, so the viewer should open at index 1.
        View second = (View) pager.getAdapter().instantiateItem(pager, 1);
        click(second);

        ViewpageActiviy pictures = follow(ViewpageActiviy.class);
        ViewPager full = view(pictures, R.id.viewpage_pager);
        assertEquals(2, full.getAdapter().getCount());
        assertEquals(1, full.getCurrentItem());
        // The counter shows a one-based position over the total.
        assertEquals("2/2", ((TextView) view(pictures, R.id.viewpage_index)).getText().toString());
        assertEquals("http://shop.example/" + s.images.get(1),
                pictures.getIntent().getStringArrayListExtra("TouchImageList").get(1));
    }

    /**
     * Counts collect records of this user for this shop under the store's lock; 0 after
     * uncollecting shows the record was removed.
     */
    private int countCollects(User me, User s) {
        int n = 0;
        synchronized (server.store) {
            for (stubserver.Collect c : server.store.collects) {
                if (c.uid.equals(me.id) && c.concernId.equals(s.id)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Counts like records for the shop under the store's lock.
     */
    private int countLikes(User s) {
        int n = 0;
        synchronized (server.store) {
            for (stubserver.Like l : server.store.likes) {
                if (l.dianpuId.equals(s.id)) {
                    n++;
                }
            }
        }
        return n;
    }
}
