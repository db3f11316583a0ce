/*
 * Screen where a frame code is either typed and searched or photographed with the back camera.
 * Tapping the open-camera layout runs initSurfaceView, which registers this activity as the
 * surface callback; surfaceCreated then calls openCamera, which opens, configures and starts the
 * preview. The take-picture button toggles between takePicture, whose jpegCallback saves and shows
 * the shot, and restarting the preview, while cancel releases the camera through resetCamera.
 * mCamera01 and isTakePhoto are shared by these paths, and the take-picture button's label also
 * serves as state, read by onClick and requestFocus. The flash toggle stores a mode string and
 * reapplies every setting through setCameraPreView.
 */
package com.torvelio.qipeibao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.InputTools;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Function: 车架码页面
 */

public class CarFarmeCodeActivity extends BaseActivity implements SurfaceHolder.Callback {


    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreate, so these are null
     * before that call.
     */
    @Bind(R.id.surfView_Layout)
    RelativeLayout mSurfViewLayout;
    @Bind(R.id.take_pic_imbtn)
    Button mTakePicImbtn;
    @Bind(R.id.cancelTake_pic_imbtn)
    Button mReTakePicImbtn;
    @Bind(R.id.open_flashlight_imbtn)
    Button mOpenFlashlightImbtn;
    @Bind(R.id.car_code_et)
    EditText mCarCodeTv;
    @Bind(R.id.open_take_pic_layout)
    LinearLayout mOpenTakePicLayout;

    @Bind(R.id.mSurfaceView1)
    SurfaceView mMSurfaceView1;
    @Bind(R.id.car_search_btn)
    Button mCarSearchBtn;

    @Bind(R.id.pre_view_img)
    ImageView mPreViewImg;

    /**
     * Null means no camera is held; openCamera sets it, and surfaceDestroyed or resetCamera
     * release it and set it back to null.
     */
    private Camera mCamera01;

    private SurfaceHolder mSurfaceHolder01;
    /**
     * True from initSurfaceView until resetCamera or surfaceDestroyed; it decides what a tap on
     * the code field does.
     */
    private boolean isTakePhoto = false;
    private String picname;
    /**
     * Holds a Camera.Parameters flash-mode string, applied each time openCamera configures a
     * camera that lists it.
     */
    private String isOpenFlashMode = "off";
    private Boolean bIfPreview = true;
    private String TAG = "==CarFarmeCodeActivity==";
    /**
     * Prefix for the package URI that startAppSettings passes to the system settings screen.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_farme_code);
        // Must follow setContentView so the views exist; setListener then uses the bound fields.
        ButterKnife.bind(this);
        setTitle();
        mTvForTitle.setText("车架码");
        setListener();
        // The stored value defaults to "5.0" and is parsed as a float: for example, "4.4" is below
        // 5 and gives a 63dp title bar, while "5.0" gives 40dp.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5.0");
        if (Float.valueOf(version) >= 5) {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
        }
    }

    public void setListener() {
        //直接搜索点击事件
        mCarCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In camera mode the field becomes editable and opens the keyboard; otherwise it
                // stays unfocusable, and the tap opens the info screen with an empty vin.
                if (isTakePhoto) {
                    mCarCodeTv.setFocusable(true);
                    mCarCodeTv.setFocusableInTouchMode(true);
                    mCarCodeTv.requestFocus();
                    InputTools.KeyBoard(mCarCodeTv, "open");
                } else {
                    mCarCodeTv.setFocusableInTouchMode(false);
                    mCarCodeTv.setFocusable(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", "");
                    gotoActivity(bundle, CarFrameCodeInfoActivity.class);
                }
            }
        });

        // A tap on the preview asks for a new focus pass; requestFocus skips it when no camera is
        // held or the preview is stopped.
        mMSurfaceView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
            }
        });

        mCarCodeTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any character counts here, including spaces; the search case in onClick trims
                // the text and rejects blank input.
                if (s.length() > 0) {
                    mCarSearchBtn.setVisibility(View.VISIBLE);
                    mCarSearchBtn.setEnabled(true);
                } else {
                    mCarSearchBtn.setVisibility(View.INVISIBLE);
                    mCarSearchBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.cancelTake_pic_imbtn, R.id.open_flashlight_imbtn, R.id.take_pic_imbtn, R.id.car_search_btn, R.id.open_take_pic_layout, R.id.qipeibao_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back to the entry state: the shot is cleared, the open layout replaces the camera
            // area and resetCamera releases the camera. resetCamera also sets isTakePhoto to
            // false, so a later tap on the unfocusable field opens the info screen again.
            case R.id.cancelTake_pic_imbtn:
                mPreViewImg.setImageBitmap(null);
                mOpenTakePicLayout.setVisibility(View.VISIBLE);
                mSurfViewLayout.setVisibility(View.INVISIBLE);
                mPreViewImg.setVisibility(View.GONE);
                mMSurfaceView1.setVisibility(View.GONE);
                resetCamera();
                mCarCodeTv.setFocusableInTouchMode(false);
                mCarCodeTv.setFocusable(false);
                mTakePicImbtn.setText("拍照");

                InputTools.HideKeyboard(mCarCodeTv);
                break;
            case R.id.open_flashlight_imbtn:
                // The flash button's own label holds the state: while it reads "闪光灯" the torch is
                // off, so a tap turns it on and changes the label.
                if (mOpenFlashlightImbtn.getText().toString().equals("闪光灯")) {
                    setIsOpenFlashMode(true);
                    mOpenFlashlightImbtn.setText("关闭闪光灯");
                } else {
                    setIsOpenFlashMode(false);
                    mOpenFlashlightImbtn.setText("闪光灯");
                }
                // The new flash mode restarted the preview.
                mPreViewImg.setVisibility(View.GONE);
                mTakePicImbtn.setText("拍照");
                break;
            case R.id.take_pic_imbtn:
                // Toggles between taking a picture (jpegCallback shows it) and restarting the
                // preview. It assumes the camera is already open.
                if (mTakePicImbtn.getText().toString().equals("拍照")) {
                    // takePicture stops the preview; the label "重拍" then routes the next tap to
                    // the else branch and blocks requestFocus.
                    mCamera01.takePicture(null, null, jpegCallback);
                    mTakePicImbtn.setText("重拍");
                } else {
                    mPreViewImg.setVisibility(View.GONE);
                    mCamera01.startPreview();
                    mTakePicImbtn.setText("拍照");
                }
                break;
            case R.id.car_search_btn:
                // The text is trimmed, so input made only of spaces shows the toast instead of
                // navigating.
                String gCode = mCarCodeTv.getText().toString().trim();
                if (TextUtils.isEmpty(gCode)) {
                    ToastUtil.TextCenterToast("请输入车架码！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", gCode);
                    gotoActivity(bundle, CarFrameCodeInfoActivity.class);
                    InputTools.HideKeyboard(mCarCodeTv);
                }
                break;
            case R.id.open_take_pic_layout:
                // This only registers the callback; the camera opens in surfaceCreated, after the
                // view made visible below gets its surface.
                initSurfaceView();
                mMSurfaceView1.setVisibility(View.VISIBLE);
                break;

            case R.id.qipeibao_title_left:
                finish();
                break;
        }
    }


    /*
      * SurfaceView初始化 Surface设为缓存模式
       */
    @SuppressWarnings("deprecation")
    public void initSurfaceView() {
        // Set before the surface exists, so taps on the code field switch to editing at once.
        isTakePhoto = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mMSurfaceView1 = (SurfaceView) findViewById(R.id.mSurfaceView1);
        mSurfaceHolder01 = mMSurfaceView1.getHolder();
        mSurfaceHolder01.addCallback(this);
        // Older releases need the push-buffers type for camera preview; from API 11 it is ignored
        // and set automatically.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mSurfaceHolder01
                    .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mSurfaceHolder01.setKeepScreenOn(true);// 保持屏幕常亮
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Every surface creation reaches openCamera, which reuses a camera that is still held.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("--surfaceChanged--", "--surfaceChanged--");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here lets openCamera open a fresh camera when a surface is created again.
        if (mCamera01 != null) {
            mCamera01.release();
            mCamera01 = null;
        }
        isTakePhoto = false;
    }

    /**
     * 拍照操作
     */
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // The shot is re-encoded at quality 90 to one fixed path, replacing the previous file.
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            picname = Environment.getExternalStorageDirectory() + "/qipeibao/VIN.jpg";
            File myCaptureFile = new File(picname);
            // mkdirs creates the missing folder; its result is ignored because a folder that
            // already exists is fine.
            myCaptureFile.getParentFile().mkdirs();
            try {
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
                bos.close();
                // The shot is shown over the stopped preview until a retake, cancel or flash
                // toggle hides it.
                mPreViewImg.setImageBitmap(bm);
                mPreViewImg.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

    private void resetCamera() {
        if (mCamera01 != null && bIfPreview) {
            // The preview is stopped before release, and the null lets the next openCamera open
            // the camera again.
            mCamera01.stopPreview();
            mCamera01.release();
            mCamera01 = null;
            bIfPreview = false;
        }
        isTakePhoto = false;
    }


    /**
     * The Handler is created with the activity on the main thread, so these toasts run there;
     * codes other than the three below are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291:
                    ToastUtil.TextToast("无法打开相机，请检查是否已经开启权限");
                    break;
                case 292:
                    ToastUtil.TextToast("相机初始化失败，无法打开");
                    break;
                case 293:
                    ToastUtil.TextToast("相机发生未知错误，无法打开");
                    break;
            }
        }
    };

    /**
     * Opens this app's details page in system settings, where camera access can be granted.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * 打开相机
     */
    public void openCamera() {

        // A camera that is still held is reused, which lets setCameraPreView reapply settings
        // without reopening it.
        if (mCamera01 == null) {
            try {
                mCamera01 = Camera.open();
            } catch (RuntimeException e) {
                Log.e("RuntimeException", e.getMessage());
                // The failure is sorted by its exact message text; any other message, including a
                // null one, maps to 293.
                if ("Fail to connect to camera service".equals(e.getMessage())) {
                    mHandler.sendEmptyMessage(291);
                } else if ("Camera initialization failed".equals(e.getMessage())) {
                    mHandler.sendEmptyMessage(292);
                } else {
                    mHandler.sendEmptyMessage(293);
                }
                // The camera area is hidden and the settings page opened, and the return skips
                // configuration since no camera is held.
                mMSurfaceView1.setVisibility(View.INVISIBLE);
                startAppSettings();
                return;
            }
        }
        mOpenTakePicLayout.setVisibility(View.GONE);
        mSurfViewLayout.setVisibility(View.VISIBLE);
        Camera.Parameters parameters = mCamera01.getParameters();
        // 设置图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        Log.i(TAG, "pic is jpeg");
        // setParameters throws on a value the camera does not list, so each size and mode below is
        // set only when listed; otherwise the camera's default stays.
        // 设置预览分辩率
        if (parameters.getSupportedPreviewSizes().contains(mCamera01.new Size(1920, 1080))) {
            parameters.setPreviewSize(1920, 1080);
        }
        Log.i(TAG, "pic pingmu fenbianlv");
        // 对焦模式设为自动对焦
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // 设置图片分辩率
        if (parameters.getSupportedPictureSizes().contains(mCamera01.new Size(1920, 1080))) {
            parameters.setPictureSize(1920, 1080);
        }
        Log.i(TAG, "pic tupian fenbianlv");
        // 设置图片旋转90度
        parameters.setRotation(90);
        // getSupportedFlashModes returns null for a camera without flash, hence the null check
        // before contains.
        if (parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(getIsOpenFlashMode())) {
            parameters.setFlashMode(getIsOpenFlashMode());
        }
        mCamera01.setParameters(parameters); // 将Camera.Parameters设置予Camera
        mCamera01.setDisplayOrientation(90);
        try {
            // If the holder cannot be attached, the error is only printed and startPreview still
            // runs.
            mCamera01.setPreviewDisplay(mSurfaceHolder01);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 调用startPreview()用以更新preview的surface
        mCamera01.startPreview();
        requestFocus();
    }

    /**
     * autoFocus with a null callback starts a focus pass and reports no result.
     */
    private void requestFocus() {
        // autoFocus throws while the preview is stopped, that is after a shot ("重拍" shown).
        if (mCamera01 != null && mTakePicImbtn.getText().toString().equals("拍照"))
            mCamera01.autoFocus(null);
    }

    /**
     * openCamera reads this string each time it applies parameters.
     */
    public String getIsOpenFlashMode() {
        return isOpenFlashMode;
    }

    /**
     * 设置调用闪光灯
     *
     * @param mIsOpenFlashMode
     */
    public void setIsOpenFlashMode(boolean mIsOpenFlashMode) {
        // Torch mode keeps the light on throughout the preview instead of firing only at capture.
        if (mIsOpenFlashMode)
            isOpenFlashMode = Camera.Parameters.FLASH_MODE_TORCH;
        else
            isOpenFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        // Applied at once when a camera is held; otherwise the stored mode takes effect at the
        // next openCamera.
        setCameraPreView();
    }

    /**
     * 设置相机配置
     */
    public void setCameraPreView() {
        if (mCamera01 != null) {
            mCamera01.stopPreview();
            // openCamera reuses the held camera, reapplies every parameter with the new flash mode
            // and restarts the preview.
            openCamera();
            try {
                mCamera01.setPreviewDisplay(mSurfaceHolder01);
                mCamera01.startPreview();
            } catch (IOException e) {
                Log.e(">>>>>", "相机转换失败!" + e.getMessage());
            }
        } else {
            // With no camera, this only logs; the mode set just before is kept for the next
            // openCamera.
            Log.e(">>>>>", "相机初始化失败!");
        }
    }
}
