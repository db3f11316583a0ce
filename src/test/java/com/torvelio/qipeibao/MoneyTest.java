/*
 * Robolectric tests that drive the app's money screens against the in-process StubServer:
 * withdrawing credits, paying for VIP from a business balance, and creating a recharge order. The
 * personal and business helpers seed a signed-in user in the stub's store while holding its lock.
 * fromMine and withdrawScreen then navigate from the main screen's 我的 tab. Server answers arrive
 * asynchronously, so waitStarted and waitText poll until a screen has been started or a text has
 * appeared. Each test checks both the visible text and the stub's User fields (integral, balance,
 * grade, payPassword) to show that the server state really changed.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.follow;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.texts;
import static com.torvelio.qipeibao.TestSupport.type;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static com.torvelio.qipeibao.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.CreaitsExchangeActivity;
import com.torvelio.qipeibao.activity.CreaitsRecordActivity;
import com.torvelio.qipeibao.activity.CreaitsSucceedActivity;
import com.torvelio.qipeibao.activity.CreaitsWeixinActivity;
import com.torvelio.qipeibao.activity.CreaitsWithdrawActivity;
import com.torvelio.qipeibao.activity.CreaitsZhifubaoActivity;
import com.torvelio.qipeibao.activity.OpenVipActivity;
import com.torvelio.qipeibao.activity.OpenVipSucessActivity;
import com.torvelio.qipeibao.activity.RemainingBanlanceActivity;
import com.torvelio.qipeibao.activity.RemainingSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RechargeOrder;
import stubserver.StubServer;
import stubserver.User;
import stubserver.Withdrawal;

/** Credits and their withdrawal, VIP paid from the balance, the balance recharge order. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /** Opens the main screen, goes to 我的 and taps the row: returns the screen that the row opens. */
    static Activity fromMine(int rowId, Class<? extends Activity> expected) {
        // setup() runs the whole create-to-visible lifecycle, so the tab views can be clicked
        // straight away.
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        click(main, R.id.rb4_mine);
        // The loop ends only when nextStarted returns null. It depends on each call consuming one
        // started intent, so that follow(expected) below receives the intent opened by the row and
        // not one launched at startup.
        while (TestSupport.nextStarted() != null) {
            // drop what the main screen started by itself
        }
        click(main, rowId);
        // The expected class must match the screen that the row actually opens.
        return follow(expected);
    }

    /** Waits until the app has started a screen of this class (after a server answer), then starts it. */
    static Activity waitStarted(final Class<? extends Activity> cls) {
        waitFor("start of " + cls.getSimpleName(), new TestSupport.Check() {
            public boolean ok() {
                // peek does not remove the intent, so follow(cls) can still consume it once the
                // component's class name matches.
                Intent i = shadowOf((Application) TestSupport.context()).peekNextStartedActivity();
                return i != null && cls.getName().equals(i.getComponent().getClassName());
            }
        });
        return follow(cls);
    }

    /**
     * Polls until the view shows exactly the given text, and the text also serves as the wait's
     * label. The view at id must be a TextView, or the cast throws.
     */
    static void waitText(final Activity a, final int id, final String text) {
        waitFor(text, new TestSupport.Check() {
            public boolean ok() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    /** Types the pay password on the keys of the dialog's PasswordViews. */
    static void payPassword(String digits) {
        // Uses the most recently created dialog, so this must be called right after the tap that
        // opens the pay-password dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View pwd = d.findViewById(R.id.pwd_view);
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its index, so '3' gives KEYS[3], which is
            // R.id.pwd_key_3. Any character outside '0'..'9' gives an index outside 0..9 and
            // throws.
            click(pwd.findViewById(PasswordsTest.KEYS[c - '0']));
        }
    }

    /**
     * A personal user with the given credits and the pay password 123456, which the withdrawal
     * tests type on the pad.
     */
    static User personal(int credits) {
        User u = TestSupport.signedIn("1");
        // Writes to the user happen under the store's monitor, the same lock these tests take when
        // they read the store's lists.
        synchronized (StubServer.get().store) {
            u.integral = credits;
            u.payPassword = "123456";
        }
        return u;
    }

    /** 我的积分 → 提现 → the withdrawal screen chosen on the withdraw chooser. */
    static Activity withdrawScreen(int chooserRow, Class<? extends Activity> screen, String credits) {
        // credits must equal the text the points screen shows once the server answers. Waiting for
        // it first keeps the withdraw tap from acting on a balance that has not loaded yet.
        Activity points = fromMine(R.id.frg_main_index_jifeng, CreaitsExchangeActivity.class);
        waitText(points, R.id.textView_jifen, credits);
        click(points, R.id.withdraw);
        // The chooser opens only after a server answer, so this polls for it instead of following
        // at once.
        Activity chooser = waitStarted(CreaitsWithdrawActivity.class);
        click(chooser, chooserRow);
        return follow(screen);
    }

    @Test
    public void withdrawCreditsToAlipayThenTheRecordListsIt() {
        // Starts with 100 credits, so withdrawing 30 should leave 70.
        User u = personal(100);
        Activity alipay = withdrawScreen(R.id.withdraw_zhifubao, CreaitsZhifubaoActivity.class, "100");
        type(alipay, R.id.zhifubao_num, "pay@example.com");
        type(alipay, R.id.zhifubao_money, "30");
        click(alipay, R.id.credits_zhifubao_btn);
        payPassword("123456");
        waitToast("提现成功");
        // The request code 10036 must not appear in the server's answeredInClear collection.
        assertFalse(TestSupport.server().answeredInClear.contains("10036"));
        Activity done = waitStarted(CreaitsSucceedActivity.class);
        assertEquals("支付宝提现", ((TextView) done.findViewById(R.id.index_title_tv)).getText().toString());
        // 100 - 30 = 70, which the stub has deducted from integral.
        assertEquals(70, u.integral);

        click(done, R.id.sucess_btn);
        Activity points = follow(CreaitsExchangeActivity.class);
        // The points screen reloads from the server, so this waits for the new balance of 70
        // instead of reading it once.
        waitText(points, R.id.textView_jifen, "70");
        click(points, R.id.credits_record);
        Activity record = follow(CreaitsRecordActivity.class);
        final ListView list = (ListView) record.findViewById(R.id.autoListView);
        // Header and footer views are counted by getCount, so they are subtracted to count only
        // real record rows.
        waitFor("one record row", new TestSupport.Check() {
            public boolean ok() {
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
            }
        });
        // Row 0 is built directly from the adapter rather than read from the laid-out list. The
        // amount appears with a sign and two decimals, and the type shows the channel joined to
        // the account.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+30.00", ((TextView) row.findViewById(R.id.item_money)).getText().toString());
        assertEquals("支付宝提现—pay@example.com", ((TextView) row.findViewById(R.id.item_type)).getText().toString());
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        User u = personal(100);
        Activity weixin = withdrawScreen(R.id.withdraw_weixin, CreaitsWeixinActivity.class, "100");
        type(weixin, R.id.weixin_num, "wx_zhang");
        type(weixin, R.id.weixin_money, "20");
        click(weixin, R.id.credits_weixin_btn);
        // The password typed here differs from the stored 123456, so the server must refuse it.
        payPassword("654321");
        waitToast("支付密码错误");
        assertFalse(TestSupport.server().answeredInClear.contains("10036"));
        // After the refusal the success screen must not have been started.
        assertNull(TestSupport.nextStarted());
        assertEquals(100, u.integral);
        synchronized (StubServer.get().store) {
            // Along with the unchanged 100 credits, no Withdrawal may exist for this user.
            for (Withdrawal w : StubServer.get().store.withdrawals) {
                assertFalse(w.uid.equals(u.id));
            }
        }
    }

    /** The pay password reaches the server as typed, also when it starts with 0, on both withdrawal screens. */
    @Test
    public void payPasswordStartingWithZero() {
        final User u = personal(100);
        // The stored password keeps its leading zero as a string, so the digits typed must reach
        // the server character for character.
        u.payPassword = "012345";
        Activity alipay = withdrawScreen(R.id.withdraw_zhifubao, CreaitsZhifubaoActivity.class, "100");
        type(alipay, R.id.zhifubao_num, "13800138000");
        type(alipay, R.id.zhifubao_money, "30");
        click(alipay, R.id.credits_zhifubao_btn);
        payPassword("012345");
        waitToast("提现成功");
        // The first withdrawal took 30, so the points screen must now show 70 before the second
        // one starts.
        Activity weixin = withdrawScreen(R.id.withdraw_weixin, CreaitsWeixinActivity.class, "70");
        type(weixin, R.id.weixin_num, "wx_zhang");
        type(weixin, R.id.weixin_money, "20");
        click(weixin, R.id.credits_weixin_btn);
        payPassword("012345");
        // Polls the stub's field rather than a toast: 70 - 20 = 50 proves the second withdrawal
        // was accepted.
        waitFor("credits 50", new TestSupport.Check() {
            public boolean ok() {
                return u.integral == 50;
            }
        });
    }

    @Test
    public void noCreditsNoWithdrawal() {
        // With zero credits, the withdraw tap must give a refusal toast instead of opening the
        // chooser.
        personal(0);
        Activity points = fromMine(R.id.frg_main_index_jifeng, CreaitsExchangeActivity.class);
        waitText(points, R.id.textView_jifen, "0");
        click(points, R.id.withdraw);
        waitToast("积分不足，不能提现");
    }

    /**
     * A business user with a company name in its profile and a given balance, which the VIP and
     * recharge screens display.
     */
    static User business(double balance) {
        User u = TestSupport.signedIn("2");
        synchronized (StubServer.get().store) {
            u.profile.put("companyname", "宏达汽配");
            u.balance = balance;
        }
        return u;
    }

    @Test
    public void openVipPaidFromTheBalance() {
        User u = business(100);
        Activity vip = fromMine(R.id.vip, OpenVipActivity.class);
        // The price starts at 30.00 for the default VIP type once the types arrive from the
        // server.
        waitText(vip, R.id.vip_money, "30.00");
        assertEquals("开通VIP", ((TextView) vip.findViewById(R.id.qipeibao_title_tv)).getText().toString());
        assertEquals("宏达汽配", ((TextView) vip.findViewById(R.id.vip_compang)).getText().toString());
        click(vip, R.id.vip_type);                      // the type list: choose 三个月
        // Tapping vip_type opens a PopupWindow, and the latest one is taken as the list of types.
        PopupWindow types = shadowOf((Application) TestSupport.context()).getLatestPopupWindow();
        ListView rows = (ListView) types.getContentView().findViewById(R.id.act_pop1_list);
        // Row 1's R.id.lin child is clicked. The screen then shows 三个月 priced at 80.00.
        click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.lin));
        assertEquals("三个月", ((TextView) vip.findViewById(R.id.vip_text)).getText().toString());
        assertEquals("80.00", ((TextView) vip.findViewById(R.id.vip_money)).getText().toString());
        click(vip, R.id.open_vip_btn);
        waitToast("开通成功");
        Activity done = waitStarted(OpenVipSucessActivity.class);
        String shown = texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三个月"));
        assertTrue(shown, shown.contains("80.00"));
        // The start time on the success screen must equal the one shown on the VIP screen.
        assertEquals(((TextView) vip.findViewById(R.id.openvip_time)).getText().toString(),
                ((TextView) done.findViewById(R.id.vipsucess_starttime)).getText().toString());
        // The end time must begin with the vipEnd value that the stub stored for the user.
        assertTrue(shown, ((TextView) done.findViewById(R.id.vipsucess_endtime)).getText().toString()
                .startsWith(u.vipEnd));
        // 100 - 80 = 20 remains in the balance, and grade becomes "3".
        assertEquals(20.0, u.balance, 0.001);
        assertEquals("3", u.grade);
        // A fresh main screen loads the user centre again, where the VIP button label changes.
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        click(main, R.id.rb4_mine);
        waitText(main, R.id.openvip, "续费VIP");    // the user centre shows the VIP
    }

    /** 开通 tapped while the VIP types are still on their way does nothing; once they are shown it opens. */
    @Test
    public void openTappedBeforeTheVipTypesArrive() {
        User u = business(100);
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        click(main, R.id.rb4_mine);
        while (TestSupport.nextStarted() != null) {
            // drop what the main screen started by itself
        }
        click(main, R.id.vip);
        // The activity is only created, not started, so the tap below lands before the rest of the
        // lifecycle can show the VIP types.
        ActivityController<OpenVipActivity> screen =
                Robolectric.buildActivity(OpenVipActivity.class, TestSupport.nextStarted()).create();
        // This snapshots how many 10039 answers there were, to prove the early tap sends no
        // request.
        int sent = TestSupport.answered("10039");
        click(screen.get(), R.id.open_vip_btn);
        // Now the lifecycle advances to visible, and the screen fills in the types and price.
        Activity vip = screen.start().postCreate(null).resume().visible().get();
        waitText(vip, R.id.vip_money, "30.00");
        // An unchanged count means the tap before the types arrived sent nothing.
        assertEquals(sent, TestSupport.answered("10039"));
        click(vip, R.id.open_vip_btn);
        waitToast("开通成功");
        assertEquals("3", u.grade);
    }

    @Test
    public void tooLittleBalanceForVip() {
        // A balance of 10 is below the 30.00 default price.
        User u = business(10);
        Activity vip = fromMine(R.id.vip, OpenVipActivity.class);
        waitText(vip, R.id.vip_money, "30.00");
        click(vip, R.id.open_vip_btn);
        waitToast("余额不足");
        // On refusal both the balance and the grade stay as they were.
        assertEquals(10.0, u.balance, 0.001);
        assertFalse("3".equals(u.grade));
    }

    @Test
    public void rechargeCreatesAnUnpaidWeChatOrder() {
        User u = business(5);
        Activity recharge = fromMine(R.id.remaining_balance, RemainingBanlanceActivity.class);
        waitText(recharge, R.id.bus_rm_balance_Tv, "5.00");
        assertEquals("宏达汽配", ((TextView) recharge.findViewById(R.id.bus_rm_companyNameTv)).getText().toString());
        click(recharge, R.id.remaining_balance_btn);
        // With an empty amount the tap gives only a toast, with no wait and no dialog.
        assertEquals("请输入充值金额", lastToast());
        type(recharge, R.id.bus_rm_inputMoney_et, "50");
        click(recharge, R.id.remaining_balance_btn);
        // The button in the payment dialog is clicked. The test expects the WeChat install prompt,
        // yet the order must already exist in the stub.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.zhifu_btn));
        waitToast("请先安装微信客户端");
        RechargeOrder order = null;
        synchronized (StubServer.get().store) {
            // If the user has several orders, the loop keeps the last matching one.
            for (RechargeOrder o : StubServer.get().store.rechargeOrders) {
                if (o.uid.equals(u.id)) {
                    order = o;
                }
            }
        }
        assertNotNull(order);
        // The typed 50 is stored as 50.00, unpaid, and the balance stays at 5.
        assertEquals("50.00", order.money);
        assertEquals("unpaid", order.status);
        assertFalse(TestSupport.server().answeredInClear.contains("10047"));
        assertEquals(5.0, u.balance, 0.001);
    }

    @Test
    public void rechargeSuccessScreenClosesTheRechargeScreens() {
        business(0);
        Activity recharge = fromMine(R.id.remaining_balance, RemainingBanlanceActivity.class);
        waitText(recharge, R.id.bus_rm_balance_Tv, "0.00");
        // The success screen is built directly with a money extra of 50, using the recharge screen
        // as its context.
        Intent declared = new Intent(recharge, RemainingSuccessActivity.class).putExtra("money", "50");
        Activity success = Robolectric.buildActivity(RemainingSuccessActivity.class, declared).setup().get();
        assertEquals("50", ((TextView) success.findViewById(R.id.RechargeMoney)).getText().toString());
        // The credits_record tap must finish both the success screen and the recharge screen still
        // under it.
        click(success, R.id.credits_record);
        assertTrue(success.isFinishing());
        assertTrue(recharge.isFinishing());
    }
}
