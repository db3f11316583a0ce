// Stands in for HiPermission's own request screen (me.weyye:hipermission, not served by any registry): runs the
// Android permission request and reports each grant or denial to the callback.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;

public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ANIM_STYLE = "anim_style";
    private static final int REQUEST_CODE = 0x48;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getIntent().getIntExtra(EXTRA_ANIM_STYLE, -1);
        if (style != -1) {
            getWindow().setWindowAnimations(style);
        }
        if (savedInstanceState == null) {
            // The system prompt is shown at once. The real HiPermission first shows its own dialog
            // listing the permissions, and asks only after the user taps it.
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = HiPermission.sCallback;
        HiPermission.sCallback = null;
        boolean all = grantResults.length == permissions.length;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            int position = Arrays.asList(HiPermission.DEFAULT_PERMISSIONS).indexOf(permissions[i]);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onGuarantee(permissions[i], position);
                }
            } else {
                all = false;
                if (callback != null) {
                    callback.onDeny(permissions[i], position);
                }
            }
        }
        if (callback != null) {
            if (all) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
        }
        finish();
    }
}
