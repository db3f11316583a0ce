// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent), which no registry serves: only the members the app
// calls. login() opens the stand-in QQ authorization screen (AssistActivity) for REQUEST_LOGIN; its answer comes back
// to the app's onActivityResult and is delivered to the listener by onActivityResultData, as in the real flow.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.AssistActivity;
import com.tencent.connect.common.Constants;

import org.json.JSONObject;

public class Tencent {
    private static final String KEY_HANDLED = "key_handled";
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AssistActivity.class);
        intent.putExtra(Constants.KEY_APP_ID, mToken.getAppId());
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN) {
            return false;
        }
        deliver(resultCode, data, listener);
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return deliver(Activity.RESULT_OK, data, listener);
    }

    // one login answer reaches the listener once, whichever of the two entry points sees it first
    private static boolean deliver(int resultCode, Intent data, IUiListener listener) {
        if (listener == null || data == null || data.getBooleanExtra(KEY_HANDLED, false)) {
            return false;
        }
        data.putExtra(KEY_HANDLED, true);
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(Constants.KEY_RESPONSE)));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "返回数据错误", String.valueOf(e)));
        }
        return true;
    }
}
