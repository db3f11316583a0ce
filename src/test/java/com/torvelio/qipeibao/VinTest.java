/*
 * Tests the car frame code screen with a freshly signed-in personal user, reached from the main
 * screen's car code entry. The typed path taps the field while the camera is closed, follows into
 * the look-up screen and searches. Results arrive through callbacks on the main looper, so the
 * tests poll for either the filled list or the visible remark. The camera path runs under
 * ShootingCamera, which makes the camera as strict as a device: parameters it does not list and
 * focus on a stopped preview throw, so a screen that does those steps in the wrong state fails the
 * test.
 */
package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.click;
import static com.torvelio.qipeibao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelio.qipeibao.activity.CarFarmeCodeActivity;
import com.torvelio.qipeibao.activity.CarFrameCodeInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The car frame code (VIN) screen, its camera preview, and the look-up against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class VinTest {
    /** A well-formed VIN: SAIC Volkswagen (LSV), check digit X, model year N = 2022. */
    static final String VIN = "LSVAU218XN2183294";

    /**
     * The device's camera: a shot stops the preview and hands over a JPEG (Robolectric's hands over no bytes). Like a
     * device, it has a torch, refuses sizes and modes it does not list, and cannot focus while the preview is stopped.
     */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * Adds a torch flash mode and two picture sizes to Robolectric's parameters, so the
         * screen's torch and size choices can pass the checks in setParameters below.
         */
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            p.set("flash-mode-values", "auto,on,off,torch");
            p.set("picture-size-values", "640x480,1280x960");     // with Robolectric's default picture size
            return p;
        }

        @Implementation
        protected void setParameters(Camera.Parameters p) {
            // One value outside its supported list rejects the whole set, so the torch setting
            // checked at 516 is accepted only because getParameters lists "torch".
            if (!p.getSupportedPreviewSizes().contains(p.getPreviewSize())
                    || !p.getSupportedPictureSizes().contains(p.getPictureSize())
                    || !p.getSupportedFocusModes().contains(p.getFocusMode())
                    || !p.getSupportedFlashModes().contains(p.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(p);
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // The test's tap on the frozen photo at 525 relies on this: if the screen asked for
            // focus there, the exception would come out of click and fail the test.
            if (!isPreviewing()) {
                throw new RuntimeException("autoFocus failed");
            }
            super.autoFocus(callback);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // As on a device, the shot stops the preview; the assertion at 522 checks this. The
            // shutter and raw callbacks are never called.
            stopPreview();
            try {
                // The callback runs synchronously inside takePicture, so the 40x30 photo is
                // already handed over when click returns.
                jpeg.onPictureTaken(TestSupport.jpeg(), null);
            } catch (Exception e) {
                // TestSupport.jpeg declares Exception, so it is wrapped to keep Camera's signature
                // for takePicture.
                throw new AssertionError(e);
            }
        }
    }

    static CarFarmeCodeActivity carCodeScreen() {
        // Stores the new user's login prefs before the main screen is built, so the car code entry
        // opens for a signed-in user.
        TestSupport.signedIn("1");
        return (CarFarmeCodeActivity) MoneyTest.fromMine(R.id.frg_main_index_carCode, CarFarmeCodeActivity.class);
    }

    static CarFrameCodeInfoActivity search(String vin) {
        CarFarmeCodeActivity a = carCodeScreen();
        // Typing the code into the look-up screen happens next, after following the Intent this
        // click started.
        click(a, R.id.car_code_et);           // camera closed: the field opens the look-up screen
        CarFrameCodeInfoActivity info = TestSupport.follow(CarFrameCodeInfoActivity.class);
        ((EditText) info.findViewById(R.id.carInfo_search_et)).setText(vin);
        // Returns right after the click without waiting for the answer, so each caller polls for
        // its own result.
        click(info, R.id.carInfo_search_btn);
        return info;
    }

    @Test
    public void wellFormedVinListsWhatItEncodes() {
        CarFrameCodeInfoActivity info = search(VIN);
        final ListView list = (ListView) info.findViewById(R.id.list_view);
        // A shorter or missing list keeps polling until waitFor gives up after 15 s.
        waitFor("the VIN fields", new TestSupport.Check() {
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 24;
            }
        });
        String rows = "";
        for (int i = 0; i < 24; i++) {
            // Each row is built fresh from the adapter with no convertView, so all 24 rows are
            // read whether or not the ListView laid them out.
            View row = list.getAdapter().getView(i, null, list);
            rows += ((TextView) row.findViewById(R.id.car_frame_name)).getText() + "="
                    + ((TextView) row.findViewById(R.id.car_frame_value)).getText() + "\n";
        }
        // The joined rows are the failure message, so a failing check prints every field the
        // screen got.
        assertTrue(rows, rows.contains("品牌名称=大众\n"));
        assertTrue(rows, rows.contains("车架号vin=" + VIN + "\n"));
        assertTrue(rows, rows.contains("生产年份=2022\n"));
        assertTrue(rows, rows.contains("厂家名称=上汽大众汽车有限公司\n"));
        // On success the no-result remark stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.tv_noresult).getVisibility());
    }

    @Test
    public void malformedVinShowsTheRemark() {
        final CarFrameCodeInfoActivity info = search("LSVAU2180N2183294");    // check digit should be X
        // A bad check digit gives no list, so the visible remark is the signal that the answer has
        // been handled.
        waitFor("the remark", new TestSupport.Check() {
            public boolean ok() {
                return info.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("车架号校验位错误，无法识别该车架号",
                ((TextView) info.findViewById(R.id.tv_noresult)).getText().toString());
        // The list is hidden while the remark shows.
        assertEquals(View.GONE, info.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    @Config(shadows = ShootingCamera.class)
    public void cameraPreviewFlashShotAndCancelThenTypedSearch() {
        CarFarmeCodeActivity a = carCodeScreen();
        click(a, R.id.open_take_pic_layout);
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.mSurfaceView1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // FakeSurfaceHolder creates no surface of its own, so its callbacks are called by hand.
        // This lets the screen set up its preview, which the next asserts check.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);                      // the host makes the preview surface
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.surfView_Layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.open_take_pic_layout).getVisibility());
        // Reads a private field by name, so renaming mCamera01 breaks this test only at run time.
        Camera camera = ReflectionHelpers.getField(a, "mCamera01");    // the camera the screen opened
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());

        Button flash = (Button) a.findViewById(R.id.open_flashlight_imbtn);
        click(flash);
        assertEquals("关闭闪光灯", flash.getText().toString());
        // The torch is only a valid mode while the preview runs, and setParameters above would
        // have thrown for an unlisted mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());   // lit while previewing

        Button shot = (Button) a.findViewById(R.id.take_pic_imbtn);
        ImageView photo = (ImageView) a.findViewById(R.id.pre_view_img);
        // First press: the label turns to 重拍 (retake), the preview stops, and the delivered JPEG
        // is shown over the surface.
        click(shot);
        assertEquals("重拍", shot.getText().toString());
        assertTrue(!shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, photo.getVisibility());  // the photo taken
        assertNotNull(photo.getDrawable());
        click(surface);                                     // a tap on the frozen photo asks no focus
        // Second press retakes: the preview restarts, the photo is hidden and the label is back to
        // 拍照.
        click(shot);
        assertEquals("拍照", shot.getText().toString());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.GONE, photo.getVisibility());
        // Freezes a photo again to show that the flash button, not only a retake, brings the live
        // preview back.
        click(shot);
        click(flash);                                       // the flash restarts a frozen preview
        assertEquals("拍照", shot.getText().toString());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.GONE, photo.getVisibility());

        // with the camera open the field takes typing; 搜索 opens the look-up for that code
        EditText code = (EditText) a.findViewById(R.id.car_code_et);
        click(code);
        assertTrue(code.isFocusable());
        code.setText(VIN);
        // The search button shows once the field holds text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.car_search_btn).getVisibility());
        click(a, R.id.car_search_btn);
        CarFrameCodeInfoActivity info = TestSupport.follow(CarFrameCodeInfoActivity.class);
        assertEquals(VIN, ((EditText) info.findViewById(R.id.carInfo_search_et)).getText().toString());

        // Cancel goes back to the closed-camera state, where the field is no longer focusable, so
        // a tap on it opens the look-up screen as in search.
        click(a, R.id.cancelTake_pic_imbtn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.open_take_pic_layout).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.surfView_Layout).getVisibility());
        assertTrue(!code.isFocusable());
    }
}
