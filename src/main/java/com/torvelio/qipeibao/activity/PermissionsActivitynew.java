/*
 * Shows a screen that asks for several runtime permissions at once through the HiPermission
 * library as soon as it is created. The callback only logs when the dialog closes and when each
 * permission is denied or granted. The back key finishes the screen.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class PermissionsActivitynew extends BaseActivity {
    private static final String TAG = "PermissionsActivitynew";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_permissions_new);
        getQuanxi();
    }

    /**
     * checkMutiPermission starts the request flow; its results come back only through the callback
     * methods below.
     */
    private void getQuanxi() {
        HiPermission.create(PermissionsActivitynew.this)
                .animStyle(R.style.PermissionAnimFade)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i(TAG, "onClose");
                    }

                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onDeny(String permisson, int position) {
                        Log.i(TAG, "onDeny");
                    }
                    @Override
                    public void onGuarantee(String permisson, int position) {
                        Log.i(TAG, "onGuarantee");
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // The back key finishes the screen and returns false. Every other key goes to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isReturn = false;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

}
