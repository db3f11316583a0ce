/*
 * Drives the account screens through Robolectric against the stub server. A test builds an
 * activity, types into its fields, taps buttons and waits for a numbered server call and a toast,
 * then checks the server's store and the saved preferences. follow chains screens by building
 * whichever activity was started last, sendCode reads the code the server stored for a phone, and
 * pickCity works the three-list picker dialog. A count taken with answered before a tap lets the
 * wait match only calls made after that tap. Tests draw fresh phone numbers or new users, so they
 * do not reuse each other's accounts.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.text;
import static com.torvelio.qipeibao.TestSupport.type;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.connect.common.AssistActivity;
import com.torvelio.qipeibao.activity.BindPhoneActivity;
import com.torvelio.qipeibao.activity.ClickMeActivity;
import com.torvelio.qipeibao.activity.ForgetPasswordActivity;
import com.torvelio.qipeibao.activity.LoginActivity;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.RegisterActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.User;

/** Register, sign in by password / SMS code, forgotten password, QQ + bind phone, WeChat, city picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** What the app's start (MainTabHostActivity.Version) stores before any sign-in screen opens. */
    @Before
    public void appStarted() {
        // Only the first character of the release is kept; a release of "8.1.0" stores "8".
        PreferencesUtil.put(TestSupport.context(), "VERSION", Build.VERSION.RELEASE.substring(0, 1));
    }

    /** Starts the screen the app started last, which must be of this class. */
    static <T extends Activity> T follow(Class<T> cls) {
        // Takes the intent that the app started, so the new activity sees the same extras the app
        // passed.
        Intent next = TestSupport.waitForStart(cls);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The sign-in screen that the mine tab opens while signed out. */
    static LoginActivitynew codeLoginFromMineTab() {
        // The mine tab opens the code sign-in screen only while signed out, so the state is set
        // before the main screen is built.
        PreferencesUtil.put(TestSupport.context(), "Login_State", false);
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.rb4_mine).performClick();
        return follow(LoginActivitynew.class);
    }

    /** Taps the code button (id) and returns the code the server sent to the phone (read from its log store). */
    static String sendCode(Activity a, int buttonId, String mobile) {
        // The count before the tap lets waitForCall wait for an answer to this tap rather than one
        // left over from an earlier step.
        int before = answered("10023");
        click(a, buttonId);
        waitForCall("10023", before);
        waitToast("验证码已发送，请注意查收！");
        String code = StubServer.get().store.smsCodes.get(mobile);
        assertNotNull(code);
        // The code request must not show up in the server's answeredInClear set.
        assertFalse(StubServer.get().answeredInClear.contains("10023"));
        return code;
    }

    /** Picks province / city / district on the picker that CityUtils shows, then 确定. */
    static void pickCity(String province, String city, String area) {
        // Works on the most recent dialog, so it must run right after the tap that opens the
        // picker.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        pick((ListView) root.findViewWithTag("options1"), province);
        pick((ListView) root.findViewWithTag("options2"), city);
        pick((ListView) root.findViewWithTag("options3"), area);
        click(root.findViewWithTag("submit"));
    }

    /**
     * Clicks the first row whose adapter item equals the name, passing its position as the id; a
     * name that is absent fails the test.
     */
    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }

    /** OnclickTime ignores a second tap within 800 ms: wait that out before a debounced button. */
    static void debounce() {
        try {
            // 850 ms leaves a 50 ms margin over the 800 ms window.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_account_et, mobile);
        type(a, R.id.login_pwd_et, password);
        int before = answered("10002");
        // Without this wait, a second passwordLogin soon after the first, as in the failures test,
        // would be ignored by the debounced button.
        debounce();
        click(a, R.id.login_login_btn);
        waitForCall("10002", before);
        return a;
    }

    static String newMobile() {
        String mobile;
        do {
            // Adds 10000000 to a random value below 89999999, giving eight digits; a random value
            // of 0.5 gives 54999999 and the mobile "13854999999". A number that already belongs to
            // a user is drawn again.
            mobile = "138" + (10000000 + (int) (Math.random() * 89999999));
        } while (StubServer.get().store.byMobile(mobile) != null);
        return mobile;
    }

    static String pref(String key) {
        // Reads with an empty default and turns any stored value into its string form, so a
        // missing key compares as "".
        return String.valueOf(PreferencesUtil.get(TestSupport.context(), key, ""));
    }

    @Test
    public void registerFromTheMineTabThenSignInWithThatPassword() {
        LoginActivitynew login = codeLoginFromMineTab();
        click(login, R.id.login_new_zucebtn);
        RegisterActivity reg = follow(RegisterActivity.class);
        String mobile = newMobile();
        type(reg, R.id.register_account_et, mobile);
        String code = sendCode(reg, R.id.register_vfCode_btn, mobile);
        click(reg, R.id.register_business_rbtn);
        type(reg, R.id.register_pwd_et, "abc_123");
        type(reg, R.id.register_repwd_et, "abc_123");
        type(reg, R.id.register_companyname_et, "南昌配件店");
        click(reg, R.id.register_city_tv);
        pickCity("江西省", "南昌市", "青山湖区");
        assertEquals("江西省 南昌市 青山湖区", text(reg, R.id.register_city_tv));

        // Chooses a code that differs from the real one: "1001" when the real code is "1000",
        // otherwise "1000".
        type(reg, R.id.register_vfCode_et, code.equals("1000") ? "1001" : "1000");
        debounce();
        click(reg, R.id.register_btn);
        waitToast("验证码错误");

        type(reg, R.id.register_vfCode_et, code);
        debounce();
        click(reg, R.id.register_btn);
        waitToast("注册成功，请登录");
        // A successful registration closes the form.
        assertTrue(reg.isFinishing());
        assertFalse(StubServer.get().answeredInClear.contains("10001"));
        User u = StubServer.get().store.byMobile(mobile);
        // Type "2" comes from the business radio button, and the city from the picker step.
        assertEquals("2", u.type);
        assertEquals("南昌市", u.profile.get("city"));

        passwordLogin(mobile, "abc_123");
        TestSupport.waitForStart(MainTabHostActivity.class);
        // The credentials the server holds for the new user become the User_Id preference.
        assertEquals(u.loginCredentials, pref("User_Id"));
    }

    @Test
    public void registerChecksTheFormBeforeSending() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_account_et, newMobile());
        type(reg, R.id.register_vfCode_et, "1234");
        type(reg, R.id.register_pwd_et, "abc123");
        type(reg, R.id.register_repwd_et, "abc124");
        // The password mismatch is caught on the phone, so the toast is read at once, with no call
        // to wait for.
        click(reg, R.id.register_btn);
        assertEquals("两次输入的密码不一致", lastToast());
    }

    @Test
    public void signInWithPassword() {
        User u = TestSupport.newUser("1");
        LoginActivity a = passwordLogin(u.mobile, "123456");
        TestSupport.waitForStart(MainTabHostActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(StubServer.get().answeredInClear.contains("10002"));
        assertEquals(u.loginCredentials, pref("User_Id"));
        assertEquals(u.id, pref("user_id"));
        // User_Mine takes the user's type: "1" here and "2" in the code sign-in test.
        assertEquals("1", pref("User_Mine"));
        assertEquals(Boolean.TRUE, PreferencesUtil.get(TestSupport.context(), "Login_State", false));
    }

    @Test
    public void signInWithPasswordFailures() {
        User u = TestSupport.newUser("1");
        // Each of the three attempts below passes through passwordLogin's debounce, so none is
        // swallowed by the previous tap.
        passwordLogin(u.mobile, "654321");
        waitToast("密码错误");
        passwordLogin(newMobile(), "123456");
        waitToast("手机错误");
        // Set on the stored user directly, so the next attempt meets a banned account.
        u.banned = true;
        passwordLogin(u.mobile, "123456");
        waitToast("账号被封");

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_account_et, u.mobile);
        type(a, R.id.login_pwd_et, "12");
        debounce();
        click(a, R.id.login_login_btn);
        // A two-character password is refused by the screen before any call is made.
        assertEquals("密码格式错误", lastToast());
    }

    @Test
    public void signInWithSmsCodeAndAWrongCodeIsRefused() {
        User u = TestSupport.newUser("2");
        LoginActivitynew a = codeLoginFromMineTab();
        type(a, R.id.login_new_mobile, u.mobile);
        String code = sendCode(a, R.id.login_new_btnCode, u.mobile);

        type(a, R.id.login_new_code, code.equals("1000") ? "1001" : "1000");
        int before = answered("10051");
        click(a, R.id.login_new_dengbtn);
        waitForCall("10051", before);
        waitToast("验证码错误");

        // The same screen is reused; only the code field changes before the second tap.
        type(a, R.id.login_new_code, code);
        click(a, R.id.login_new_dengbtn);
        TestSupport.waitForStart(MainTabHostActivity.class);
        assertEquals(u.loginCredentials, pref("User_Id"));
        assertEquals("2", pref("User_Mine"));
        assertFalse(StubServer.get().answeredInClear.contains("10051"));
    }

    @Test
    public void forgottenPasswordResetBySms() {
        User u = TestSupport.newUser("1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_findPWD_tv);
        ForgetPasswordActivity f = follow(ForgetPasswordActivity.class);
        type(f, R.id.fgtPwd_account_et, u.mobile);
        String code = sendCode(f, R.id.fgtPwd_vfCode_btn, u.mobile);
        type(f, R.id.fgtPwd_pwd_et, "newpass1");
        type(f, R.id.fgtPwd_repwd_et, "newpass1");
        type(f, R.id.fgtPwd_vfCode_et, code.equals("1000") ? "1001" : "1000");
        int before = answered("10024");
        click(f, R.id.fgtPwd_registe_btn);
        waitForCall("10024", before);
        waitToast("验证码错误");

        type(f, R.id.fgtPwd_vfCode_et, code);
        click(f, R.id.fgtPwd_registe_btn);
        waitToast("找回密码成功");
        assertTrue(f.isFinishing());

        // The old password is refused after the reset, and the new one opens the main screen.
        passwordLogin(u.mobile, "123456");
        waitToast("密码错误");
        passwordLogin(u.mobile, "newpass1");
        TestSupport.waitForStart(MainTabHostActivity.class);
    }

    /** QQ sign-in through the stand-in SDK: its authorization screen answers REQUEST_LOGIN to LoginActivity. */
    static void qqLogin(LoginActivity login, String qq) {
        click(login, R.id.login_qq_iv);
        Intent auth = TestSupport.waitForStart(AssistActivity.class);
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, auth).setup().get();
        // Fills in the fields of the authorization screen that test code can reach.
        assist.mQqNumber.setText(qq);
        assist.mNickname.setText("老王");
        click(assist.mAuthorize);
        assertTrue(assist.isFinishing());
        int before = answered("10040");
        // Delivers the authorization screen's result code and intent to the sign-in screen as the
        // result for the auth request, which makes it send call 10040.
        shadowOf(login).receiveResult(auth, shadowOf(assist).getResultCode(), shadowOf(assist).getResultIntent());
        waitForCall("10040", before);
    }

    @Test
    public void qqSignInOfANewAccountBindsAPhoneThenSignsInDirectly() {
        // Six digits: 100000 plus a random value below 899999, so 0.25 gives 324999.
        String qq = String.valueOf(100000 + (int) (Math.random() * 899999));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qqLogin(login, qq);
        Intent bindIntent = TestSupport.waitForStart(BindPhoneActivity.class);
        assertEquals("1", bindIntent.getStringExtra("authtype"));
        String openid = bindIntent.getStringExtra("openID");
        // The openid passed on to the bind screen is 32 characters long.
        assertEquals(32, openid.length());
        assertTrue(bindIntent.getStringExtra("iconUrl").startsWith("http://"));

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        String mobile = newMobile();
        int before = answered("10042");
        type(bind, R.id.bind_account_et, mobile);
        // Typing the mobile alone triggers call 10042; for a number with no account the extra form
        // group then shows.
        waitForCall("10042", before);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_group_layout).getVisibility());
        String code = sendCode(bind, R.id.bind_vfCode_btn, mobile);
        type(bind, R.id.bind_vfCode_et, code);
        click(bind, R.id.bind_business_rbtn);
        type(bind, R.id.phone_xiulichang, "老王配件");
        click(bind, R.id.phone_shenshiqu);
        pickCity("北京市", "北京市", "朝阳区");
        // Here the label is "北京市 朝阳区", with the repeated name shown once, while the registration
        // picker showed all three names.
        assertEquals("北京市 朝阳区", text(bind, R.id.phone_shenshiqu));
        debounce();
        click(bind, R.id.bind_registe_btn);
        waitToast("绑定成功");
        TestSupport.waitForStart(MainTabHostActivity.class);
        User u = StubServer.get().store.byMobile(mobile);
        assertEquals(openid, u.qqOpenid);
        assertEquals("2", u.type);
        assertEquals("朝阳区", u.profile.get("district"));
        assertEquals(u.loginCredentials, pref("User_Id"));

        // Clears the saved credentials, so the assertion after the second sign-in proves that this
        // sign-in wrote them.
        PreferencesUtil.put(TestSupport.context(), "User_Id", "");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same QQ number now has a bound account, so the sign-in succeeds without the bind
        // screen.
        qqLogin(again, qq);
        waitToast("登录成功");
        TestSupport.waitForStart(MainTabHostActivity.class);
        assertEquals(u.loginCredentials, pref("User_Id"));
    }

    /** The bind-phone screen as QQ sign-in opens it for a new openid. */
    static BindPhoneActivity bindScreen() {
        Intent intent = new Intent(TestSupport.context(), BindPhoneActivity.class);
        intent.putExtra("authtype", "1");
        // A fixed 32-character openid, the same length the QQ flow passes.
        intent.putExtra("openID", "0123456789ABCDEF0123456789ABCDEF");
        intent.putExtra("iconUrl", "");
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void bindPhoneWithAWrongCodeIsRefused() {
        BindPhoneActivity bind = bindScreen();
        User u = TestSupport.newUser("1");
        type(bind, R.id.bind_account_et, u.mobile);
        String code = sendCode(bind, R.id.bind_vfCode_btn, u.mobile);
        type(bind, R.id.bind_vfCode_et, code.equals("1000") ? "1001" : "1000");
        type(bind, R.id.phone_xiulichang, "修理厂");
        ((TextView) bind.findViewById(R.id.phone_shenshiqu)).setText("江西省 南昌市 东湖区");
        int before = answered("10041");
        debounce();
        click(bind, R.id.bind_registe_btn);
        waitForCall("10041", before);
        waitToast("验证码错误");
        // A refused code leaves the user without a QQ openid.
        assertEquals("", u.qqOpenid);
        assertFalse(StubServer.get().answeredInClear.contains("10041"));
    }

    @Test
    public void agreementLinkShowsTheServersAgreementPage() {
        BindPhoneActivity bind = bindScreen();
        click(bind, R.id.bind_xy_text);
        ClickMeActivity page = follow(ClickMeActivity.class);
        assertEquals("汽配宝APP用户协议", text(page, R.id.cme_title_tv));
        String url = shadowOf((WebView) page.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
        // The agreement screen loads this page from the app's server.
        assertEquals("http://app.example/index.php?m=App&c=Articlew&a=agreement", url);
    }

    @Test
    public void weChatSignInWithoutWeChatInstalled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_weixin_iv);
        assertEquals("请先安装微信客户端", lastToast());
        // The sign-in screen stays open after the install prompt.
        assertFalse(login.isFinishing());
    }
}
