/*
 * Drives the app's launch, main tab screen and a few side screens under Robolectric against a stub
 * server. Each test builds activities, sends clicks or key events, and then checks what was
 * started, shown, logged or stored. A server call is tracked by its code: the test reads how often
 * that code was answered, acts, and waits for the count to move past that figure, so checks run
 * only after the app's reply has been handled. `later(ms)` lets delayed work run, such as the
 * splash hand-over and the version check. Tests that change the static `MainApi.version` put it
 * back in `finally`, because the value outlives the test.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.context;
import static com.torvelio.qipeibao.TestSupport.later;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.server;
import static com.torvelio.qipeibao.TestSupport.signedIn;
import static com.torvelio.qipeibao.TestSupport.texts;
import static com.torvelio.qipeibao.TestSupport.view;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitForStart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.BusinessMineInitActivity;
import com.torvelio.qipeibao.activity.GuideActivitynew;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.activity.MineInitActivity;
import com.torvelio.qipeibao.activity.PermissionsActivitynew;
import com.torvelio.qipeibao.activity.ReleaseinfoActivity;
import com.torvelio.qipeibao.activity.TabHostActivity;
import com.torvelio.qipeibao.activity.UpdateActivity;
import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.MainApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts the main screen the way the app does and waits for its status call (10004). */
    private MainTabHostActivity openMain() {
        int before = answered("10004");
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        waitForCall("10004", before);
        return main;
    }

    /**
     * Returns the popup window Robolectric recorded last for the application. It is read again
     * after each `openMain`, because a new main screen builds a new popup.
     */
    private PopupWindow latestPopup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    @Test
    public void launchShowsSplashThenFourTabsAfterStatusAndVersionCalls() {
        // The stub server is fetched before the call counts are read, so the waits below see only
        // calls made by this launch.
        server();
        int status = answered("10004");
        int version = answered("10043");
        GuideActivitynew guide = Robolectric.buildActivity(GuideActivitynew.class).setup().get();
        // One second of delay lets the splash screen finish itself and send its intent. That
        // intent is then replayed into a newly built main screen.
        later(1000);
        assertTrue(guide.isFinishing());
        Intent next = waitForStart(MainTabHostActivity.class);
        // The main screen is built from the exact intent the splash sent, so whatever extras the
        // splash passes are part of what is tested.
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, next).setup().get();
        waitForCall("10004", status);
        String shown = texts(main.getWindow().getDecorView());
        // Each of the four tab labels must appear somewhere in the window's text. On failure, the
        // message is the full text that was found.
        for (String tab : new String[]{"首页", "供应", "求购", "我的"}) {
            assertTrue(shown, shown.contains(tab));
        }
        // The version check fires only after a further delay. With the stub's version in place,
        // the reply leads to `UpdateActivity` being started.
        later(1500);
        waitForCall("10043", version);
        assertNotNull(waitForStart(UpdateActivity.class));
    }

    @Test
    public void mainScreenCallsTheServerWithoutPhoneStatePermission() {
        // Withholding READ_PHONE_STATE on the telephony shadow is enough for the test: it passes
        // only if `openMain` still sees its 10004 call answered.
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);                  // Android 10+, or the right denied
        openMain();
    }

    @Test
    public void plusWhenSignedOutAsksToLogIn() {
        // No user is signed in here, so the plus button must ask for a login instead of opening
        // the publish popup.
        MainTabHostActivity main = openMain();
        click(main, R.id.tab_centerEdit_cbx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您未登录，请先进行登录"));
        // The dialog's right button starts the login screen; as asserted below, the dialog stays
        // showing afterwards.
        click(dialog.findViewById(R.id.commonDialog_right_btn));
        assertNotNull(waitForStart(LoginActivitynew.class));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void plusForCompleteProfileOpensPopupWhoseButtonsPublish() {
        // A personal user ("1") with a company name counts as complete: after the main screen
        // opens, the preferences "ziliao" and "type" both hold "1".
        User u = signedIn("1");
        u.profile.put("companyname", "张记汽修厂");
        MainTabHostActivity main = openMain();
        assertEquals("1", PreferencesUtil.get(main, "ziliao", "0"));
        assertEquals("1", PreferencesUtil.get(main, "type", "0"));
        CheckBox plus = view(main, R.id.tab_centerEdit_cbx);
        assertTrue(plus.isEnabled());
        click(plus);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // a personal user without 个人供应 authorisation sees only 发布求购
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.popup_buju).getVisibility());
        click(popup.getContentView().findViewById(R.id.popup_buy));
        // The buy row starts `ReleaseinfoActivity` with type "1", and the sell row further down
        // uses "2". Picking either closes the popup and unchecks the plus box.
        assertEquals("1", waitForStart(ReleaseinfoActivity.class).getExtras().getString("type"));
        assertFalse(popup.isShowing());
        assertFalse(plus.isChecked());

        // The stored profile is changed and a new main screen is opened, so the new value reaches
        // the app. With grgyauth "1", the sell block popup_buju becomes visible.
        u.profile.put("grgyauth", "1");
        main = openMain();
        click(main, R.id.tab_centerEdit_cbx);
        popup = latestPopup();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.popup_buju).getVisibility());
        click(popup.getContentView().findViewById(R.id.popup_sell));
        assertEquals("2", waitForStart(ReleaseinfoActivity.class).getExtras().getString("type"));
    }

    @Test
    public void plusForBusinessWithoutVipShowsToast() {
        // A business user ("2") with no grade is stopped by the VIP check: a toast is shown and
        // the plus box is left unchecked.
        signedIn("2");
        MainTabHostActivity main = openMain();
        click(main, R.id.tab_centerEdit_cbx);
        assertEquals("您还不是VIP,此功能暂不能使用", lastToast());
        assertFalse(((CheckBox) view(main, R.id.tab_centerEdit_cbx)).isChecked());
    }

    @Test
    public void plusWithIncompleteProfileOpensProfileScreen() {
        // With no company name, "ziliao" is stored as "0". The plus button then toasts and opens
        // `MineInitActivity` with an empty "userimag" extra.
        signedIn("1");
        MainTabHostActivity main = openMain();
        assertEquals("0", PreferencesUtil.get(main, "ziliao", ""));
        click(main, R.id.tab_centerEdit_cbx);
        assertEquals("您还没有完善资料，请先完善资料！", lastToast());
        assertEquals("", waitForStart(MineInitActivity.class).getExtras().getString("userimag"));

        // A business user with grade "3" and a far-off VIP end date passes the VIP check but has
        // no company name either, so the business profile screen opens instead.
        User vip = signedIn("2");
        vip.grade = "3";
        vip.vipEnd = "2099-12-31";
        main = openMain();
        click(main, R.id.tab_centerEdit_cbx);
        assertNotNull(waitForStart(BusinessMineInitActivity.class));
    }

    @Test
    public void newerVersionShowsUpdateWhichDownloadsAndInstalls() {
        int before = answered("10043");
        openMain();
        later(1500);
        waitForCall("10043", before);
        // The 10043 call must not be among those the stub answered in clear, and the download URL
        // offered must be https.
        assertFalse(server().answeredInClear.contains("10043"));
        Intent update = waitForStart(UpdateActivity.class);
        assertTrue(update.getStringExtra("uploadurl").startsWith("https://api.example/"));

        // Two separate `UpdateActivity` instances are built from the same intent: one checks that
        // cancel finishes the screen, the other checks the download path.
        UpdateActivity cancelled = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        click(cancelled, R.id.updata_cancel_btn);
        assertTrue(cancelled.isFinishing());

        UpdateActivity dialog = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        String shown = ((TextView) view(dialog, R.id.updata_contentText_tv)).getText().toString();
        assertTrue(shown, shown.contains("版本号：" + MainApi.version));
        assertTrue(shown, shown.contains(MainApi.releaseNotes));
        // the device's external storage is where AppConfig placed its folder (Robolectric gives each test a new one,
        // while AppConfig and FileProvider keep the first they see in this JVM)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.APP_SDCAR_FOLDER).getParentFile().toPath());
        // Confirming finishes the dialog. It then sends an ACTION_VIEW intent with the APK MIME
        // type, and exactly one non-empty file must be in the save folder.
        click(dialog, R.id.updata_confirm_btn);
        assertTrue(dialog.isFinishing());
        Intent install = TestSupport.waitForAction(Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] saved = new File(AppConfig.DEFAULT_SAVE_APK_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aThreePartVersionIsOfferedToo() {
        String was = MainApi.version;
        // A three-part version string must still produce an update offer carrying that exact
        // value. The shared static is restored in `finally`.
        MainApi.version = "1.0.1";
        try {
            int before = answered("10043");
            openMain();
            later(1500);
            waitForCall("10043", before);
            assertEquals("1.0.1", waitForStart(UpdateActivity.class).getStringExtra("version"));
        } finally {
            MainApi.version = was;
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainTabHostActivity main = openMain();
        // The first back press only toasts. After 2100 ms the window has lapsed, so the next press
        // starts it again instead of exiting. A third press 500 ms later falls inside two seconds
        // and finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        later(2100);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        later(500);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsScreenReportsEachResult() {
        // The permissions screen hands over to the library's `PermissionActivity`. That activity
        // must request camera, fine location and external storage, in that order.
        Robolectric.buildActivity(PermissionsActivitynew.class).setup();
        Intent ask = waitForStart(PermissionActivity.class);
        PermissionActivity request = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The three results are fed back as granted, denied, granted. Under the screen's tag, the
        // log must show one callback per permission in the same order, then onClose.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED});
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PermissionsActivitynew")) {
            logged.add(item.msg);
        }
        assertEquals("[onGuarantee, onDeny, onGuarantee, onClose]", logged.toString());
        assertTrue(request.isFinishing());
    }

    @Test
    public void tabDemoSwitchesTabsWithRadioButtons() {
        // In the tab demo, rb3 selects tab index 2. That tab's fragment is found by its tag "求购",
        // and its text view shows the same label.
        TabHostActivity demo = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        FragmentTabHost host = view(demo, R.id.act_tbs_ftb);
        assertEquals(0, host.getCurrentTab());
        click(demo, R.id.rb3);
        assertEquals(2, host.getCurrentTab());
        View page = demo.getSupportFragmentManager().findFragmentByTag("求购").getView();
        assertEquals("求购", ((TextView) page.findViewById(R.id.frg_tab_text)).getText().toString());
        assertTrue(page.isShown());
        click(demo, R.id.common_title_left);
        assertTrue(demo.isFinishing());
    }
    /** Screens opened before the main screen has stored VERSION read its default as a whole number. */
    @Test
    public void screensOpenBeforeTheStartStoredVersion() {
        // A signed-in personal user is stored so that screens reading the user on start have one
        // to find.
        signedIn("1");
        Class<?>[] screens = {com.torvelio.qipeibao.activity.CreaitsWeixinActivity.class,
                com.torvelio.qipeibao.activity.PersonMyLinkActivity.class,
                com.torvelio.qipeibao.activity.ClickMeActivity.class,
                com.torvelio.qipeibao.activity.CreaitsExchangeActivity.class,
                LoginActivitynew.class,
                com.torvelio.qipeibao.activity.RemainingSuccessActivity.class,
                com.torvelio.qipeibao.activity.XaunzeCityActivity.class,
                com.torvelio.qipeibao.activity.GuanyuActivity.class,
                com.torvelio.qipeibao.activity.CreaitsRecordActivity.class,
                com.torvelio.qipeibao.activity.LoginActivity.class,
                com.torvelio.qipeibao.activity.ForgetZhiFuPassword.class,
                com.torvelio.qipeibao.activity.BindPhoneActivity.class,
                com.torvelio.qipeibao.activity.PersonPasswordMessageActivity.class,
                com.torvelio.qipeibao.activity.MyCommentActivity.class,
                com.torvelio.qipeibao.activity.CarFrameCodeInfoActivity.class,
                com.torvelio.qipeibao.activity.ColletionActivity.class,
                com.torvelio.qipeibao.activity.IdeaTiklingActivity.class,
                com.torvelio.qipeibao.activity.RemainingBanlanceActivity.class,
                com.torvelio.qipeibao.activity.zhiFuXiuGaiActivity.class,
                com.torvelio.qipeibao.activity.ImageFile.class,
                com.torvelio.qipeibao.activity.MineMyCommentActivity.class,
                com.torvelio.qipeibao.activity.ForgetPasswordActivity.class,
                com.torvelio.qipeibao.activity.CreaitsSucceedActivity.class,
                com.torvelio.qipeibao.activity.OpenVipActivity.class};
        // Failures are collected rather than thrown, so one run names every screen that breaks
        // during setup. The final check against "" prints them all.
        StringBuilder failed = new StringBuilder();
        for (Class<?> screen : screens) {
            try {
                // Each screen gets an intent with an empty Bundle attached, so `getExtras()`
                // returns a Bundle rather than null.
                Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class),
                        new Intent(context(), screen).putExtras(new android.os.Bundle())).setup();
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are collected; an Error from a screen still stops the
                // test at once.
                failed.append(screen.getSimpleName()).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }
}
