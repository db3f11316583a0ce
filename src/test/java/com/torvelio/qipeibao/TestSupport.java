package com.torvelio.qipeibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvelio.qipeibao.utils.PreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/** Shared helpers of the Robolectric tests: the stand-in server, waiting for xUtils callbacks, signing in, views. */
public final class TestSupport {

    public interface Check {
        boolean ok() throws Exception;
    }

    private TestSupport() {
    }

    /** The stand-in server (started on first use; the JVM's proxy then points at it). */
    public static StubServer server() {
        return StubServer.get();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due (postDelayed). */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Sleeps and idles the main looper until the check holds (xUtils posts its callbacks there); fails after 15 s. */
    public static void waitFor(String what, Check check) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            try {
                if (check.ok()) {
                    return;
                }
            } catch (Exception e) {
                // not yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered one more call of this pack_no than `before`, and the app has had time to read it. */
    public static void waitForCall(final String packNo, final int before) {
        waitFor("server call " + packNo, new Check() {
            @Override
            public boolean ok() {
                return answered(packNo) > before;
            }
        });
        // the app reads the answer on an xUtils thread and posts its callback to the main looper: let it land
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** How many calls of this pack_no the server has answered so far. */
    public static int answered(String packNo) {
        int n = 0;
        synchronized (server().answered) {
            for (String p : server().answered) {
                if (p.equals(packNo)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A new user in the server's store; type "1" personal (修理厂), "2" business (配件店). */
    public static User newUser(String type) {
        StubServer s = server();
        synchronized (s.store) {
            String mobile;
            do {
                mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
            } while (s.store.byMobile(mobile) != null);
            return s.store.addUser(mobile, "123456", type);
        }
    }

    /** Signs the user in on the device the way the login screens do (LoginActivitynew/LoginActivity prefs). */
    public static User signIn(User u) {
        Context c = context();
        PreferencesUtil.put(c, "user_id", u.id);
        PreferencesUtil.put(c, "mobile", u.mobile);
        PreferencesUtil.put(c, "User_Phone", u.mobile);
        PreferencesUtil.put(c, "User_Mine", u.type);
        PreferencesUtil.put(c, "User_Id", u.loginCredentials);
        PreferencesUtil.put(c, "Login_State", true);
        return u;
    }

    /** newUser + signIn. */
    public static User signedIn(String type) {
        return signIn(newUser(type));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity a, int id) {
        T v = (T) a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceName(id) + " in " + a);
        }
        return v;
    }

    /** Clicks the view with this id and runs what the click posted. */
    public static void click(Activity a, int id) {
        click(view(a, id));
    }

    public static void click(View v) {
        if (!v.isEnabled() || !v.isClickable()) {
            throw new AssertionError("view cannot be clicked: " + v);
        }
        v.performClick();
        idle();
    }

    /** The Activity the app started last (removed from the queue), or null. */
    public static Intent nextStarted() {
        return shadowOf((android.app.Application) context()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for last, which must be of this class. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertNotNull("nothing was started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The app's main screen with the 我的 tab chosen for this user, after its 10008 answer has been shown. */
    public static MainTabHostActivity mineTab(User u) {
        signIn(u);
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        int before = answered("10008");
        click(main, R.id.rb4_mine);
        waitForCall("10008", before + 1);     // the tab asks twice: once when built, once when resumed
        while (nextStarted() != null) {
            // forget what the main screen started on its own
        }
        return main;
    }

    /** Waits until the app starts an Activity of this class (other started Activities are passed over); its Intent. */
    public static Intent waitForStart(Class<? extends Activity> cls) {
        return waitForIntent(cls.getName(), null);
    }

    /** Waits until the app starts an Intent with this action (e.g. the installer's ACTION_VIEW); that Intent. */
    public static Intent waitForAction(String action) {
        return waitForIntent(null, action);
    }

    private static Intent waitForIntent(final String className, final String action) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + (className != null ? className : action), new Check() {
            @Override
            public boolean ok() {
                Intent i;
                while ((i = nextStarted()) != null) {
                    if (className != null ? i.getComponent() != null && i.getComponent().getClassName().equals(className)
                            : action.equals(i.getAction())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is this text (after a server answer). */
    public static void waitToast(final String text) {
        waitFor("toast " + text, new Check() {
            @Override
            public boolean ok() {
                return text.equals(lastToast());
            }
        });
    }

    /** Types the text into the EditText with this id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** The text of the TextView with this id. */
    public static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The text of the TextView with this id in a row or dialog view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A small real JPEG (40x30), as a camera or an upload gives it. */
    public static byte[] jpeg() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", b);
        return b.toByteArray();
    }

    /** Every text shown under the view (TextViews, buttons), one per line. */
    public static String texts(View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                b.append(t.toString().trim()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}
