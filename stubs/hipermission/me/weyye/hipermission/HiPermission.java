// Stands in for HiPermission (me.weyye:hipermission, not served by any registry): asks for its default permission set
// (camera, fine location, storage) through the real Android permission request and reports each result.
package me.weyye.hipermission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    static final String[] DEFAULT_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /** the callback of the request that PermissionActivity is running */
    static PermissionCallback sCallback;

    private final Context mContext;
    private int mAnimStyle = -1;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission animStyle(int style) {
        mAnimStyle = style;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> lacking = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : DEFAULT_PERMISSIONS) {
                if (mContext.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(p);
                }
            }
        }
        if (lacking.isEmpty()) {
            callback.onFinish();
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(mContext, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, lacking.toArray(new String[lacking.size()]));
        intent.putExtra(PermissionActivity.EXTRA_ANIM_STYLE, mAnimStyle);
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
