/*
 * Robolectric tests of the call records, collections and message screens reached from the 我的 tab.
 * Each test seeds calls or comments straight into the stub server's Store, or makes them through
 * the app's own requests, then opens the screen from mineTab and checks its rows. A fresh shop
 * named 宏达汽配 is made before every test, and customer() makes the other side named 顺风修理厂, so either
 * side's list can be checked by name. The static helpers list, row, text, waitRows and
 * incomingCalls are shared with PostsTest.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.mineTab;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.BusinessMyLinkActivity;
import com.torvelio.qipeibao.activity.ColletionActivity;
import com.torvelio.qipeibao.activity.IndexDetailItemActivity;
import com.torvelio.qipeibao.activity.MineMyCommentActivity;
import com.torvelio.qipeibao.activity.MyCommentActivity;
import com.torvelio.qipeibao.activity.PersonMyLinkActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CallRecord;
import stubserver.Comment;
import stubserver.CommentReply;
import stubserver.Store;
import stubserver.User;

/** Call records, collections and shop messages, reached from the 我的 tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private Store store;
    private User shop;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
        // A business user (type "2"); its companyname and zyyw are what the customer's lists show
        // as name and 主营.
        shop = TestSupport.newUser("2");
        shop.profile.put("companyname", "宏达汽配");
        shop.profile.put("zyyw", "刹车片");
    }

    @Test
    public void callRecordsShowPlacedAndReceivedCallsAndCallAgain() {
        User customer = customer("2");
        // The call is put in the store directly; the app only reads it.
        call(customer, shop);
        BusinessMyLinkActivity a = open(mineTab(customer), R.id.frg_main_business_lianxi, BusinessMyLinkActivity.class);
        ListView list = list(a);
        waitRows(list, 1);
        assertEquals("宏达汽配", text(row(list, 0), R.id.item_name));
        assertEquals(shop.mobile, text(row(list, 0), R.id.item_phone));

        // A row opens the called shop's detail screen with the shop's id as the "id" extra.
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexDetailItemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shop.id, detail.getExtras().getString("id"));

        // the call icon: the call popup, 呼叫 dials and reports the call, which then shows on refresh
        int before = answered("10019");
        click(row(list, 0).findViewById(R.id.item_callphone));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.call_popup_call));
        waitForCall("10019", before);
        a.onRefresh();
        waitRows(list, 2);

        // the shop sees both calls on 来电记录, named by the caller
        BusinessMyLinkActivity b = incomingCalls(shop);
        waitRows(list(b), 2);
        assertEquals("顺风修理厂", text(row(list(b), 0), R.id.item_name));
        assertEquals(customer.mobile, text(row(list(b), 0), R.id.item_phone));
    }

    @Test
    public void incomingCallsLoadMoreUnderTheRowsShown() {
        User customer = customer("2");
        // Twelve calls: the first page shows 10 rows, and one load request (10030) must bring the
        // other 2.
        for (int i = 0; i < 12; i++) {
            call(customer, shop);
        }
        BusinessMyLinkActivity b = incomingCalls(shop);
        ListView list = list(b);
        waitRows(list, 10);
        ListAdapter shown = list.getAdapter();
        int before = answered("10030");
        b.onLoad();
        waitForCall("10030", before);
        waitRows(list, 12);
        // The two new rows are appended to the adapter already set, so the list is not reset to
        // its top.
        assertSame(shown, list.getAdapter());     // the list keeps its adapter, and so its place
    }

    @Test
    public void callRecordsTabsFallBackToTheirOwnCachedList() {
        User other = TestSupport.newUser("2");
        other.profile.put("companyname", "远方轮胎");
        // The shop both placed a call (to 远方轮胎) and received one (from 顺风修理厂), so its two tabs
        // hold different rows.
        call(shop, other);
        call(customer("2"), shop);
        BusinessMyLinkActivity a = open(mineTab(shop), R.id.frg_main_business_lianxi, BusinessMyLinkActivity.class);
        final ListView list = list(a);
        waitRows(list, 1);
        click(a, R.id.rb1);
        // Switching to 来电记录 is done once its first row names the caller, which shows that list has
        // replaced the placed-calls one.
        waitFor("来电记录", new TestSupport.Check() {
            public boolean ok() {
                return "顺风修理厂".equals(text(row(list, 0), R.id.item_name));
            }
        });
        // the server no longer takes the sign-in: 拨打记录 shows the list it last had
        PreferencesUtil.put(a, "User_Id", "");
        int before = answered("10029");
        click(a, R.id.rb0);
        waitForCall("10029", before);
        waitRows(list, 1);
        assertEquals("远方轮胎", text(row(list, 0), R.id.item_name));
    }

    @Test
    public void callRecordsDeleteTheTickedRows() {
        User customer = customer("2");
        CallRecord call = call(customer, shop);
        BusinessMyLinkActivity a = open(mineTab(customer), R.id.frg_main_business_lianxi, BusinessMyLinkActivity.class);
        ListView list = list(a);
        waitRows(list, 1);
        click(a, R.id.mylink_bianji);
        click(a, R.id.mylink_detele);
        // Deleting with nothing ticked only shows a toast and leaves the dialog showing.
        confirm();
        assertEquals("删除至少要选择一个", lastToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(row(list, 0).findViewById(R.id.index_detail_item_chekbox));
        click(a, R.id.mylink_detele);
        confirm();
        waitRows(list, 0);
        assertEquals("删除成功", lastToast());
        // Deletion is stored as a "callId:userId" entry in hiddenCalls, so it hides the call for
        // the customer only.
        assertTrue(store.hiddenCalls.contains(call.id + ":" + customer.id));
        // the deleted ids are not sent again
        click(a, R.id.mylink_detele);
        confirm();
        assertEquals("删除至少要选择一个", lastToast());
        // the shop keeps its record of the call
        BusinessMyLinkActivity b = incomingCalls(shop);
        waitRows(list(b), 1);
    }

    @Test
    public void personalCallRecordsListAndDeleteAll() {
        User customer = customer("1");
        call(customer, shop);
        mineTab(customer);
        // nothing in the app starts it: reached by its own intent, after the main screen has run
        PersonMyLinkActivity a = Robolectric.buildActivity(PersonMyLinkActivity.class).setup().get();
        ListView list = list(a);
        waitRows(list, 1);
        assertEquals("宏达汽配", text(row(list, 0), R.id.item_name));
        click(a, R.id.mylink_bianji);
        // mylink_checkbox ticks every row, so one delete empties the list.
        click(a, R.id.mylink_checkbox);
        click(a, R.id.mylink_detele);
        confirm();
        waitRows(list, 0);
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void collectedShopListsOpensAndDeletes() {
        User customer = customer("2");
        TestSupport.signIn(customer);
        IndexDetailItemActivity detail = openShop();
        click(detail, R.id.cbk_collection);
        // Waits until the store holds exactly one collect by this customer, so the list opened
        // next has its row.
        waitFor("collected", new TestSupport.Check() {
            public boolean ok() {
                return store.collects.size() > 0 && customerCollects(customer) == 1;
            }
        });

        ColletionActivity a = open(mineTab(customer), R.id.frg_main_business_colletion, ColletionActivity.class);
        ListView list = list(a);
        waitRows(list, 1);
        assertEquals("宏达汽配", text(row(list, 0), R.id.item_name));
        assertEquals("主营: 刹车片", text(row(list, 0), R.id.item_zhuying));
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexDetailItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shop.id, next.getExtras().getString("id"));

        click(a, R.id.colletion_bianji);
        click(a, R.id.colletion_detele);
        confirm();
        assertEquals("删除至少要选择一个", lastToast());
        // a row ticked before a refresh comes back unticked and is not deleted
        click(row(list, 0).findViewById(R.id.index_detail_item_chekbox));
        int before = answered("10020");
        a.onRefresh();
        waitForCall("10020", before);
        before = answered("10021");
        click(a, R.id.colletion_detele);
        confirm();
        assertEquals(before, answered("10021"));
        // colletion_checkbox ticks all rows; this delete must remove the customer's collect from
        // the store and empty the list.
        click(a, R.id.colletion_checkbox);
        click(a, R.id.colletion_detele);
        confirm();
        waitFor("collection deleted", new TestSupport.Check() {
            public boolean ok() {
                return customerCollects(customer) == 0;
            }
        });
        waitRows(list, 0);
    }

    @Test
    public void personalMessagesShowTheShopsReply() {
        User customer = customer("1");
        TestSupport.signIn(customer);
        IndexDetailItemActivity detail = openShop();
        click(detail, R.id.index_pingluns);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.reply_content)).setText("有刹车片吗");
        // The 10018 count is taken before send, so the wait is for this message's answer; the
        // message is then the store's last comment.
        int before = answered("10018");
        click(d.findViewById(R.id.reply_send_btn));
        waitForCall("10018", before);
        Comment m = store.comments.get(store.comments.size() - 1);
        // The shop's reply is added straight into the store under that message, with the message's
        // time.
        CommentReply r = new CommentReply();
        r.id = String.valueOf(store.nextId());
        r.messageId = m.id;
        r.uid = shop.id;
        r.reply = "有货";
        r.addTime = m.addTime;
        m.replies.add(r);

        MyCommentActivity a = open(mineTab(customer), R.id.frg_main_index_dianping, MyCommentActivity.class);
        ListView list = list(a);
        waitRows(list, 1);
        View row = row(list, 0);
        assertEquals("宏达汽配", text(row, R.id.commentsMain_name));
        assertEquals("有刹车片吗", text(row, R.id.commentsMain_contentText));
        assertEquals("有货", replyText(row));
    }

    @Test
    public void shopRepliesUnderAMessageLeftOnIt() {
        User customer = customer("2");
        Comment m = new Comment();
        m.id = String.valueOf(store.nextId());
        m.uid = customer.id;
        m.dianpuId = shop.id;
        m.content = "周末营业吗";
        m.addTime = String.valueOf(System.currentTimeMillis() / 1000);
        store.comments.add(m);

        MineMyCommentActivity a = open(mineTab(shop), R.id.frg_main_business_dianping, MineMyCommentActivity.class);
        // comment_rb1 switches to the tab listing messages left on the shop; its list lives inside
        // act_comment_fl, not as the activity's own autoListView.
        click(a, R.id.comment_rb1);
        ListView list = (ListView) a.findViewById(R.id.act_comment_fl).findViewById(R.id.autoListView);
        waitRows(list, 1);
        assertEquals("顺风修理厂", text(row(list, 0), R.id.commentsMain_name));
        click(row(list, 0).findViewById(R.id.commentsMain_reply));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.reply_content)).setText("周末照常营业, 欢迎光临");
        click(d.findViewById(R.id.reply_send_btn));
        // The toast comes first and the reply row after a reload, so each is waited for
        // separately.
        waitFor("回复成功", new TestSupport.Check() {
            public boolean ok() {
                return "回复成功".equals(lastToast());
            }
        });
        final ListView shown = list;
        waitFor("reply under the message", new TestSupport.Check() {
            public boolean ok() {
                return "周末照常营业, 欢迎光临".equals(replyText(row(shown, 0)));
            }
        });

        // the writer sees it on 我的评论, named by the shop
        MineMyCommentActivity w = open(mineTab(customer), R.id.frg_main_business_dianping, MineMyCommentActivity.class);
        ListView mine = (ListView) w.findViewById(R.id.act_comment_fl).findViewById(R.id.autoListView);
        waitRows(mine, 1);
        assertEquals("宏达汽配", text(row(mine, 0), R.id.commentsMain_name));
        assertEquals("周末照常营业, 欢迎光临", replyText(row(mine, 0)));
    }

    // ---- helpers

    private User customer(String type) {
        User u = TestSupport.newUser(type);
        u.profile.put("companyname", "顺风修理厂");
        return u;
    }

    /**
     * Counts collects made by the user, matched by uid; other users' collects are ignored.
     */
    private int customerCollects(User u) {
        int n = 0;
        for (stubserver.Collect k : store.collects) {
            if (u.id.equals(k.uid)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Seeds a placed call straight into the store: uid is the caller, dianpuId and mobile are the
     * called user's, and addTime is in whole seconds.
     */
    private CallRecord call(User from, User to) {
        CallRecord c = new CallRecord();
        c.id = String.valueOf(store.nextId());
        c.uid = from.id;
        c.dianpuId = to.id;
        c.mobile = to.mobile;
        c.addTime = String.valueOf(System.currentTimeMillis() / 1000);
        store.calls.add(c);
        return c;
    }

    /** The shop's detail screen (as a row of the index tab opens it), after its 10013 answer. */
    private IndexDetailItemActivity openShop() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IndexDetailItemActivity.class);
        i.putExtra("id", shop.id);
        // Waits for the 10013 answer to this screen's request, then fills the list's child views
        // so its rows can be found.
        int before = answered("10013");
        IndexDetailItemActivity a = Robolectric.buildActivity(IndexDetailItemActivity.class, i).setup().get();
        waitForCall("10013", before);
        shadowOf((ListView) a.findViewById(R.id.autoListView)).populateItems();
        return a;
    }

    /** Clicks the entry of the 我的 tab and starts the screen it asks for. */
    private static <T extends Activity> T open(Activity main, int entry, Class<T> cls) {
        click(main, entry);
        Intent next = TestSupport.waitForStart(cls);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The user's (shop's or 修理厂's) call records screen switched to 来电记录 once its own 拨打记录 (none) shows: an answer
     * to 拨打记录 that arrived after the switch would be taken for the 来电记录 list and empty it.
     */
    static BusinessMyLinkActivity incomingCalls(User shop) {
        // Type "2" users reach the call records from the business entry, others from the index
        // entry.
        int entry = "2".equals(shop.type) ? R.id.frg_main_business_lianxi : R.id.frg_main_index_lianxi;
        final BusinessMyLinkActivity b = open(mineTab(shop), entry, BusinessMyLinkActivity.class);
        // The screen starts on 拨打记录, and the switch waits until its empty state shows; see the
        // comment above for why.
        waitFor("暂无数据", new TestSupport.Check() {
            public boolean ok() {
                return b.findViewById(R.id.common_layout_no_data).getVisibility() == View.VISIBLE;
            }
        });
        click(b, R.id.rb1);
        return b;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.autoListView);
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.commonDialog_right_btn));
    }

    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        // Turns a data position into a child index. Header views come first and children start at
        // the first visible position: with one header and first visible 0, position 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String replyText(View row) {
        ListView replies = (ListView) row.findViewById(R.id.commentsMainlist_dataLV);
        // Returns "" when the reply list is hidden, has no adapter or is empty, so a Check can
        // keep polling instead of failing.
        if (replies.getVisibility() != View.VISIBLE || replies.getAdapter() == null || replies.getAdapter().getCount() == 0) {
            return "";
        }
        return text(replies.getAdapter().getView(0, null, replies), R.id.comment_content);
    }

    private static int dataRows(ListView list) {
        ListAdapter ad = list.getAdapter();
        // Headers and footers are left out by counting the wrapped adapter; with no adapter the
        // count is 0.
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        return ad == null ? 0 : ad.getCount();
    }

    static void waitRows(final ListView list, final int n) {
        waitFor(n + " rows", new TestSupport.Check() {
            public boolean ok() {
                // Waits for an exact count, so waitRows(list, 0) waits for a list to empty and a
                // list with more rows than expected keeps waiting.
                return dataRows(list) == n;
            }
        });
        // Lets the main looper finish pending work, such as layout, before rows are read.
        TestSupport.idle();
    }
}
