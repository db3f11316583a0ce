/*
 * Robolectric tests that drive publishing a post, the supply and buy tab lists, the post detail
 * screen and calling a poster, all against the stub server that TestSupport holds. Helpers build
 * signed-in users with completed profiles and start the app through its splash. They open the
 * publish screen from the "+" menu or directly with a type extra, attach a picture from the camera
 * or an album folder, and send it. Each test then checks what the screens show against the posts,
 * images and call records in server().store.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.answered;
import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.context;
import static com.torvelio.qipeibao.TestSupport.idle;
import static com.torvelio.qipeibao.TestSupport.jpeg;
import static com.torvelio.qipeibao.TestSupport.lastToast;
import static com.torvelio.qipeibao.TestSupport.later;
import static com.torvelio.qipeibao.TestSupport.newUser;
import static com.torvelio.qipeibao.TestSupport.nextStarted;
import static com.torvelio.qipeibao.TestSupport.server;
import static com.torvelio.qipeibao.TestSupport.signIn;
import static com.torvelio.qipeibao.TestSupport.view;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.DetailedActivity;
import com.torvelio.qipeibao.activity.GuideActivitynew;
import com.torvelio.qipeibao.activity.ImageFile;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CallRecord;
import stubserver.Post;
import stubserver.User;

/** Publishing a post, the supply and buy tabs, calling a poster, post detail. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Before
    public void setUp() {
        server();
        // These static fields outlive a single test, so they are reset here. Otherwise a test
        // could start with a picture another test selected, or with a send flag another test left
        // set.
        Bimp.tempSelectBitmap.clear();
        AppConfig.isSendBuy = false;
        AppConfig.isSendSupply = false;
    }

    /** A user of 南昌 with a completed profile; business users get VIP grade "3" (needed to publish). */
    private static User user(String type) {
        User u = newUser(type);
        // The profile is edited under the store's lock, the same object the tests read posts and
        // calls from, so any code that locks the store never sees it half-filled.
        synchronized (server().store) {
            // Only business users (type "2") get grade "3"; user("1") gets "0". vipEnd is set far
            // ahead so the grade does not lapse during a run.
            u.grade = "2".equals(type) ? "3" : "0";
            u.vipEnd = "2099-12-31";
            u.profile.put("companyname", "汽配" + u.id);
            u.profile.put("province", "江西省");
            u.profile.put("city", "南昌市");
            u.profile.put("address", "北京东路" + u.id + "号");
        }
        return u;
    }

    /** The app's start: the splash hands on to the main screen, which asks for its status (10004). */
    private static MainTabHostActivity startApp() {
        // The 10004 answer count is taken before the splash starts, so the waitForCall below waits
        // for the answer to the new main screen's request and not an earlier one.
        int status = answered("10004");
        Robolectric.buildActivity(GuideActivitynew.class).setup();
        // Lets the splash's delayed hand-off run, so the main screen's start intent exists when it
        // is looked for.
        later(1000);
        Intent next = waitForStart(MainTabHostActivity.class);
        // The main screen is built from the very intent the splash started, so it gets whatever
        // extras the app itself passes.
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, next).setup().get();
        waitForCall("10004", status);
        return main;
    }

    /** "+" then 求购 (popup_buy) or 供应 (popup_sell): the publish screen it opens. */
    private static ReleaseinfoActivity plusMenu(MainTabHostActivity main, int button) {
        click(main, R.id.tab_centerEdit_cbx);
        // The menu opened by the centre tab is not a view of the activity, so it is found as the
        // application's most recent popup.
        PopupWindow menu = shadowOf((Application) context()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(button));
        Intent opened = waitForStart(ReleaseinfoActivity.class);
        // Built from the intent the menu started, so the screen gets the type the menu chose (求购
        // gives post type "1", 供应 gives "2", as the tests assert).
        return Robolectric.buildActivity(ReleaseinfoActivity.class, opened).setup().get();
    }

    private static ReleaseinfoActivity publishScreen(String type) {
        // Skips the main screen and the menu; the "type" extra alone decides whether the screen
        // publishes 求购 ("1") or 供应 ("2").
        Intent i = new Intent(context(), ReleaseinfoActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ReleaseinfoActivity.class, i).setup().get();
    }

    /** Taps the add slot of the picture grid and picks 拍照 or 从相册选择 in the dialog. */
    private static void addPicture(ReleaseinfoActivity rel, int choice) {
        // The grid lays out its children only after the main looper runs; child 0 is the add slot,
        // which the dialog below belongs to.
        idle();
        click(((RecyclerView) view(rel, R.id.release_recycler)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    private static void takePhoto(ReleaseinfoActivity rel) throws Exception {
        addPicture(rel, R.id.mTvPaizhao);
        ShadowActivity.IntentForResult camera = shadowOf(rel).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names where the camera must write. Writing a JPEG there and returning RESULT_OK
        // with null data means the app has to read the picture back from that file.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), jpeg());
        shadowOf(rel).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Types the text, taps 发布 and waits for the screen to close; the post the server stored. */
    private static Post send(final ReleaseinfoActivity rel, String text) {
        // With the count taken first, the new post is expected at index before in the store's
        // list, and the assertion checks exactly one was added.
        int before = server().store.posts.size();
        ((EditText) view(rel, R.id.release_content)).setText(text);
        click(rel, R.id.release_send);
        // A successful publish closes the screen, so isFinishing is the sign that the server
        // answered.
        waitFor("publish", new TestSupport.Check() {
            public boolean ok() {
                return rel.isFinishing();
            }
        });
        assertEquals(before + 1, server().store.posts.size());
        return server().store.posts.get(before);
    }

    private static Post publishWithPhoto(String type, String text) throws Exception {
        ReleaseinfoActivity rel = publishScreen(type);
        takePhoto(rel);
        return send(rel, text);
    }

    /** Taps a tab radio and waits for the tab's list to show at least one row. */
    private static ListView openTab(final MainTabHostActivity main, int radio, final Class<? extends Fragment> tab) {
        click(main, radio);
        // A one-element array lets the anonymous Check hand the found list back out.
        final ListView[] list = new ListView[1];
        waitFor("rows in " + tab.getSimpleName(), new TestSupport.Check() {
            public boolean ok() {
                // The fragments are searched on every poll because the tab's fragment and its view
                // may only appear after the click has been processed.
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (tab.isInstance(f) && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.autoListView);
                    }
                }
                // The adapter's count includes the footer views. With one footer, a count of 2
                // means one data row, so the wait ends only once real rows have loaded.
                return list[0].getAdapter().getCount() > list[0].getFooterViewsCount();
            }
        });
        return list[0];
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 answer fails the test at once instead of reading an error body.
        assertEquals(200, conn.getResponseCode());
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the whole body in 4096-byte chunks; the loop ends when read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** Stands in for the device's media store: one album folder "Camera" holding one picture. */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns this path.
         */
        static String picture;

        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever its URI or selection, yields one row built on the caller's
         * projection. The row puts the picture path in the first column and the folder name
         * "Camera" in the second, so the projection must ask for them in that order.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{picture, "Camera"});
            return c;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void postFromPlusMenuShowsInBuyTabOfAnotherUserWithItsPicture() throws Exception {
        // The poster signs in and publishes; head is emptied so the poster has no avatar.
        User poster = signIn(user("1"));
        poster.profile.put("head", "");
        ReleaseinfoActivity rel = plusMenu(startApp(), R.id.popup_buy);
        assertEquals("发布求购", ((TextView) view(rel, R.id.release_title)).getText().toString());
        takePhoto(rel);
        Post post = send(rel, "求购 丰田卡罗拉 前大灯一对");
        assertTrue(AppConfig.isSendBuy);
        assertEquals("1", post.type);
        assertEquals(1, post.images.size());

        // A second user signs in and restarts the app, so the buy tab is seen by someone other
        // than the poster.
        User caller = signIn(user("1"));
        ListView list = openTab(startApp(), R.id.rb3_buy, TabFg_buy.class);
        SupplyInfoBean row = (SupplyInfoBean) list.getAdapter().getItem(0);
        assertEquals(poster.mobile, row.getMobile());
        android.view.View rowView = list.getAdapter().getView(0, null, list);
        String shown = TestSupport.texts(rowView);
        assertTrue(shown, shown.contains("求购 丰田卡罗拉 前大灯一对"));
        assertTrue(shown, shown.contains("汽配" + poster.id));
        assertEquals(1, row.getmGrid().size());
        // The row's picture URL is a path; joined to the server's host it must download a
        // non-empty body.
        assertTrue(fetch("http://api.example" + row.getmGrid().get(0).getUrl()).length > 0);
        GridView pictures = (GridView) rowView.findViewById(R.id.supply_list_gridview);
        // Tapping the row's picture opens the pager, whose first image must be that same URL.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent pager = waitForStart(ViewpageActiviy.class);
        assertEquals(row.getmGrid().get(0).getUrl(), pager.getStringArrayListExtra("TouchImageList").get(0));

        // the row opens the post's detail (求购: typename 1) with its picture
        assertEquals(1, ((GridView) view(detail(list), R.id.detailed_gridview)).getAdapter().getCount());

        // a call from the row is recorded and shows in the poster's 来电记录
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The 10019 count is taken before the tap, so waitForCall waits for the report this call
        // sends.
        int reports = answered("10019");
        click(rowView.findViewById(R.id.supply_list_item_boda));
        waitForCall("10019", reports);
        // The poster's incoming-call list must then show the caller's mobile on its first row.
        ListView incoming = RecordsTest.list(RecordsTest.incomingCalls(poster));
        RecordsTest.waitRows(incoming, 1);
        assertEquals(caller.mobile, RecordsTest.text(RecordsTest.row(incoming, 0), R.id.item_phone));
    }

    /** Taps the first row of a 供应 or 求购 list: the post's detail, once its pictures (10010) have come. */
    private static DetailedActivity detail(ListView list) {
        // Building the detail from the started intent gives it the post the row passed. Its
        // pictures arrive later through 10010, so the grid is polled until it has one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class,
                waitForStart(DetailedActivity.class)).setup().get();
        final GridView grid = view(detail, R.id.detailed_gridview);
        waitFor("10010 pictures", new TestSupport.Check() {
            public boolean ok() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        return detail;
    }

    @Test
    public void pictureFromAlbumFolderIsPublishedAsSupply() throws Exception {
        // The picture is written where the album provider below says it is, so the app can open
        // the path it gets from the query.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), jpeg());
        Album.picture = picture.getPath();
        // Registered under the media store's authority, so the app's media queries reach Album
        // instead of the device store.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        signIn(user("2"));
        ReleaseinfoActivity rel = plusMenu(startApp(), R.id.popup_sell);
        addPicture(rel, R.id.mTvXuan);
        // Choosing the album closes the publish screen; the album screen returns by starting a new
        // one.
        assertTrue(rel.isFinishing());
        ImageFile album = Robolectric.buildActivity(ImageFile.class, waitForStart(ImageFile.class)).setup().get();
        GridView folders = view(album, R.id.fileGridView);
        assertTrue(TestSupport.texts(folders.getAdapter().getView(0, null, folders)).contains("Camera"));
        // The first tap opens the folder. The grid then lists that folder's pictures, so the tap
        // on position 0 again picks the one picture.
        click(folders.getAdapter().getView(0, null, folders));                  // the folder
        click(folders.getAdapter().getView(0, null, folders));                  // its picture
        assertTrue(album.isFinishing());

        ReleaseinfoActivity back = Robolectric.buildActivity(ReleaseinfoActivity.class,
                waitForStart(ReleaseinfoActivity.class)).setup().get();
        // The new publish screen still reads 发布供应, so the supply type survives the trip through
        // the album.
        assertEquals("发布供应", ((TextView) view(back, R.id.release_title)).getText().toString());
        Post post = send(back, "供应 火花塞 整箱");
        assertTrue(AppConfig.isSendSupply);
        assertEquals("2", post.type);
        assertEquals(1, post.images.size());
    }

    @Test
    public void emptyTextShowsTheScreensMessage() {
        signIn(user("2"));
        ReleaseinfoActivity rel = publishScreen("2");
        int before = server().store.posts.size();
        click(rel, R.id.release_send);
        // An empty text is refused on the screen itself: a toast, no post stored and the screen
        // stays open.
        assertEquals("发布内容不能为空", lastToast());
        assertEquals(before, server().store.posts.size());
        assertFalse(rel.isFinishing());
    }

    @Test
    public void supplyTabListsNewestFirstAndCallsThePosterWithReport() throws Exception {
        User shop = signIn(user("2"));
        shop.profile.put("head", "");               // no avatar: the rows show the default one
        // Two posts in order; the list must put the later one first, checked by its content and by
        // its id parsed from the store's string id.
        publishWithPhoto("2", "供应 刹车片 原厂");
        Post newest = publishWithPhoto("2", "供应 机油滤芯 批发");

        signIn(user("1"));
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView list = openTab(startApp(), R.id.rb2_supply, TabFg_supply.class);
        SupplyInfoBean row = (SupplyInfoBean) list.getAdapter().getItem(0);
        assertEquals("供应 机油滤芯 批发", row.getContent());
        assertEquals(Integer.parseInt(newest.id), row.getId());

        // The call count and 10019 count are taken before the tap, so the record checked is the
        // one this tap reports.
        int calls = server().store.calls.size();
        int reports = answered("10019");
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.supply_list_item_boda));
        Intent dial = TestSupport.waitForAction(Intent.ACTION_CALL);
        // The dial intent targets the poster's mobile, and the recorded call names the poster as
        // dianpuId.
        assertEquals("tel:" + shop.mobile, dial.getData().toString());
        waitForCall("10019", reports);
        CallRecord call = server().store.calls.get(calls);
        assertEquals(shop.id, call.dianpuId);
        assertEquals(shop.mobile, call.mobile);
    }

    @Test
    public void callingWhenSignedOutAsksToSignIn() throws Exception {
        signIn(user("2"));
        publishWithPhoto("2", "供应 轮胎 四条");
        // Clearing User_Id and setting Login_State false makes the viewer signed out, while the
        // post stays on the server.
        PreferencesUtil.remove(context(), "User_Id");
        PreferencesUtil.put(context(), "Login_State", false);
        ListView list = openTab(startApp(), R.id.rb2_supply, TabFg_supply.class);
        int calls = server().store.calls.size();
        // Drains the intents already started, so the check after the tap sees only what the tap
        // itself started.
        while (nextStarted() != null) {
            // what the app started before the tap
        }
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.supply_list_item_boda));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        // Signed out, the tap shows the sign-in dialog instead of dialing: no activity started and
        // no call recorded.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("您未登录，请先进行登录"));
        assertNull(nextStarted());
        assertEquals(calls, server().store.calls.size());
    }

    @Test
    public void detailShowsThePicturesAndOpensThePagerAndCallPopup() throws Exception {
        User shop = signIn(user("2"));
        Post post = publishWithPhoto("2", "供应 雨刮器");
        signIn(user("1"));
        DetailedActivity detail = detail(openTab(startApp(), R.id.rb2_supply, TabFg_supply.class));
        GridView grid = view(detail, R.id.detailed_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("供应 雨刮器", ((TextView) view(detail, R.id.detailed__content)).getText().toString());
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.detailed_gridview_img));
        ArrayList<String> images = waitForStart(ViewpageActiviy.class).getStringArrayListExtra("TouchImageList");
        // The pager gets the stored image name with a leading "/", which is fetched as a path on
        // the server's host.
        assertEquals("/" + post.images.get(0), images.get(0));
        assertTrue(fetch("http://qpb.example" + images.get(0)).length > 0);

        // Tapping the mobile opens the call popup showing the poster's number instead of dialing
        // at once.
        click(detail, R.id.detailed__mobile);
        PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
        assertTrue(popup instanceof CallPopupWindow && popup.isShowing());
        assertTrue(TestSupport.texts(popup.getContentView()).contains(shop.mobile));
    }
}
