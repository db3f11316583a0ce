/*
 * Robolectric tests for changing the sign-in password, and for setting, changing and resetting the
 * pay password, against the stub server. Before each test, AccountsTest's start-up is reused. menu
 * and payMenu navigate from 我的 to the password screens. Server round trips follow one pattern:
 * snapshot answered(code), act, then waitForCall(code, before) until the count moves. enterOnPad
 * drives SetPasswordActivity's keypad on its own and passes the result back to the calling screen
 * by hand. KEYS maps digits to pad keys and is shared with MoneyTest.payPassword.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.AccountsTest.follow;
import static com.torvelio.qipeibao.AccountsTest.sendCode;
import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.type;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.AmendPasswordActivity;
import com.torvelio.qipeibao.activity.ForgetZhiFuPassword;
import com.torvelio.qipeibao.activity.PersonPasswordMessageActivity;
import com.torvelio.qipeibao.activity.SetPasswordActivity;
import com.torvelio.qipeibao.activity.ZhiFuPasswordChangeActivity;
import com.torvelio.qipeibao.activity.ZhiFuPasswordMeaaageActivity;
import com.torvelio.qipeibao.activity.zhiFuXiuGaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

/** Change the sign-in password; set, change and reset the pay password from the 修改密码 menu. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    @Before
    public void appStarted() {
        // A throwaway AccountsTest instance runs its @Before, so these tests start from the same
        // app state.
        new AccountsTest().appStarted();
    }
    /**
     * KEYS[d] is the key for digit d, so the order must stay 0 through 9 for the c - '0' lookups.
     */
    static final int[] KEYS = {R.id.pwd_key_0, R.id.pwd_key_1, R.id.pwd_key_2, R.id.pwd_key_3, R.id.pwd_key_4,
            R.id.pwd_key_5, R.id.pwd_key_6, R.id.pwd_key_7, R.id.pwd_key_8, R.id.pwd_key_9};

    /** Signed in as a personal user: 我的 → 修改密码 opens the password menu. */
    static PersonPasswordMessageActivity menu(User u) {
        TestSupport.signIn(u);
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        // The click is run directly, and idle lets the tab's work finish before the started
        // intents are drained.
        main.findViewById(R.id.rb4_mine).performClick();
        TestSupport.idle();
        // Each nextStarted call must consume one intent for this loop to end, leaving the queue
        // empty for the menu row.
        while (TestSupport.nextStarted() != null) {
            // what the main screen started by itself
        }
        click(main, R.id.frg_main_index_xiugai);
        return follow(PersonPasswordMessageActivity.class);
    }

    /** 支付密码 row: asks the server (10025) whether a pay password is set; opens the screen it leads to. */
    static <T extends android.app.Activity> T payMenu(User u, Class<T> expected) {
        PersonPasswordMessageActivity m = menu(u);
        // Snapshots the count so waitForCall waits for a new 10025 answer rather than an earlier
        // one.
        int before = answered("10025");
        click(m, R.id.zhifu_password_message);
        waitForCall("10025", before);
        // The screen depends on the answer: ZhiFuPasswordChangeActivity when no pay password is
        // set, ZhiFuPasswordMeaaageActivity when one is.
        return follow(expected);
    }

    /**
     * Builds the change-password screen directly rather than through the menu, fills the old, new
     * and repeated fields, and confirms. It returns the screen so its state can be checked.
     */
    static AmendPasswordActivity amend(String old, String npwd, String re) {
        AmendPasswordActivity a = Robolectric.buildActivity(AmendPasswordActivity.class).setup().get();
        type(a, R.id.amend_old_pwd_et, old);
        type(a, R.id.amend_new_pwd_et, npwd);
        type(a, R.id.amend_re_pwd_et, re);
        click(a, R.id.amend_confirm_btn);
        return a;
    }

    @Test
    public void changeTheSignInPasswordThenOnlyTheNewOneSignsIn() {
        User u = TestSupport.newUser("1");
        click(menu(u), R.id.login_password_message);
        AmendPasswordActivity a = follow(AmendPasswordActivity.class);
        // The test assumes newUser's sign-in password is 123456, the same value asserted unchanged
        // in the failure test.
        type(a, R.id.amend_old_pwd_et, "123456");
        type(a, R.id.amend_new_pwd_et, "secret_9");
        type(a, R.id.amend_re_pwd_et, "secret_9");
        int before = answered("10003");
        click(a, R.id.amend_confirm_btn);
        waitForCall("10003", before);
        waitToast("修改密码成功");
        assertTrue(a.isFinishing());
        assertFalse(TestSupport.server().answeredInClear.contains("10003"));

        // After the change, the old password must be refused and only secret_9 reaches the main
        // screen.
        AccountsTest.passwordLogin(u.mobile, "123456");
        waitToast("密码错误");
        AccountsTest.passwordLogin(u.mobile, "secret_9");
        TestSupport.waitForStart(MainTabHostActivity.class);
    }

    @Test
    public void changeTheSignInPasswordFailures() {
        User u = TestSupport.signIn(TestSupport.newUser("1"));
        int before = answered("10003");
        // A wrong old password goes to the server as 10003 and is refused there.
        amend("654321", "secret_9", "secret_9");
        waitForCall("10003", before);
        waitToast("原密码输入错误");
        // A mismatch between the new and repeated fields is caught locally. The toast is already
        // there, so there is no wait.
        amend("123456", "secret_9", "secret_8");
        assertEquals("两次输入的密码不一致", lastToast());
        assertEquals("123456", u.password);
    }

    /** A row of ZhiFuPasswordChangeActivity opens SetPasswordActivity; the six digits typed on its pad come back. */
    static void enterOnPad(ZhiFuPasswordChangeActivity screen, int rowId, String digits) {
        click(screen, rowId);
        Intent pad = TestSupport.waitForStart(SetPasswordActivity.class);
        // The pad is built from the intent the row started. The check below shows it finishes
        // itself after the digits are typed.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, pad).setup().get();
        for (char c : digits.toCharArray()) {
            click(set, KEYS[c - '0']);
        }
        assertTrue(set.isFinishing());
        // The result is handed back to the screen by hand, paired with the request intent, so that
        // the screen can show what was typed.
        shadowOf(screen).receiveResult(pad, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    @Test
    public void setAPayPasswordWhenNoneIsSet() {
        User u = TestSupport.newUser("1");
        ZhiFuPasswordChangeActivity a = payMenu(u, ZhiFuPasswordChangeActivity.class);
        enterOnPad(a, R.id.zfchange_pwd_tv, "135790");
        // The repeated password differs in its last digit, so confirming gives only a local toast.
        enterOnPad(a, R.id.zfchange_repwd_tv, "135791");
        click(a, R.id.zfchange_confirm_btn);
        assertEquals("两次输入的密码不一致", lastToast());

        // Only the second field is entered again, and it is shown as six dots instead of the
        // digits.
        enterOnPad(a, R.id.zfchange_repwd_tv, "135790");
        assertEquals("●●●●●●", ((TextView) a.findViewById(R.id.zfchange_repwd_tv)).getText().toString());
        int before = answered("10005");
        click(a, R.id.zfchange_confirm_btn);
        waitForCall("10005", before);
        waitToast("设置支付密码成功");
        assertEquals("135790", u.payPassword);
        assertFalse(TestSupport.server().answeredInClear.contains("10005"));
    }

    @Test
    public void changeThePayPassword() {
        User u = TestSupport.newUser("1");
        u.payPassword = "123456";
        ZhiFuPasswordMeaaageActivity m = payMenu(u, ZhiFuPasswordMeaaageActivity.class);
        click(m, R.id.zfmsg_change_layout);
        zhiFuXiuGaiActivity a = follow(zhiFuXiuGaiActivity.class);
        // 111111 is not the stored 123456, so the server refuses it with the 10028 call.
        type(a, R.id.act_zhi_xiu_password, "111111");
        type(a, R.id.act_zhi_xiu_newpassword, "654321");
        type(a, R.id.act_zhi_xiu_zaipassword, "654321");
        int before = answered("10028");
        click(a, R.id.act_zhi_xiu_queren);
        waitForCall("10028", before);
        waitToast("旧密码输入错误");

        // A mismatched repeat is caught before any request is made.
        type(a, R.id.act_zhi_xiu_zaipassword, "654320");
        click(a, R.id.act_zhi_xiu_queren);
        assertEquals("两次密码输入不一致", lastToast());

        // Both the old password and the repeat are corrected, so this third attempt succeeds on
        // the server.
        type(a, R.id.act_zhi_xiu_password, "123456");
        type(a, R.id.act_zhi_xiu_zaipassword, "654321");
        before = answered("10028");
        click(a, R.id.act_zhi_xiu_queren);
        waitForCall("10028", before);
        waitToast("修改密码成功");
        assertEquals("654321", u.payPassword);
        assertFalse(TestSupport.server().answeredInClear.contains("10028"));
    }

    @Test
    public void resetThePayPasswordBySms() {
        User u = TestSupport.newUser("1");
        u.payPassword = "123456";
        ZhiFuPasswordMeaaageActivity m = payMenu(u, ZhiFuPasswordMeaaageActivity.class);
        click(m, R.id.zfmsg_forget_layout);
        ForgetZhiFuPassword a = follow(ForgetZhiFuPassword.class);
        type(a, R.id.act_forget_phone, u.mobile);
        // sendCode returns the code the stub issued for this phone.
        String code = sendCode(a, R.id.act_forget_btn, u.mobile);
        type(a, R.id.act_forget_password, "202020");
        type(a, R.id.act_forget_newpassword, "202020");
        // Picks a code that cannot match: 1001 when the real code is 1000, otherwise 1000.
        type(a, R.id.act_forget_code, code.equals("1000") ? "1001" : "1000");
        int before = answered("10027");
        click(a, R.id.act_forget_queding_btn);
        waitForCall("10027", before);
        // The server refuses the wrong code, and the pay password stays 123456 until the real code
        // is typed.
        waitToast("验证码错误");

        type(a, R.id.act_forget_code, code);
        click(a, R.id.act_forget_queding_btn);
        waitToast("重置密码成功");
        assertTrue(a.isFinishing());
        assertEquals("202020", u.payPassword);
        assertFalse(TestSupport.server().answeredInClear.contains("10027"));
    }
}
