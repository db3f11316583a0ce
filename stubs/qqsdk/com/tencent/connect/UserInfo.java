// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo), which no registry serves: only the members the
// app calls. getUserInfo answers asynchronously on the main thread, like the real network call, with the nickname given
// on the stand-in authorization screen and the QQ avatar address of that openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.AssistActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openid = mToken.getOpenId();
                String nickname = openid == null ? null : AssistActivity.nickname(openid);
                if (nickname == null || mToken.getAccessToken() == null) {
                    listener.onError(new UiError(100030, "用户未授权", "openid: " + openid));
                    return;
                }
                try {
                    JSONObject info = new JSONObject();
                    info.put("ret", 0);
                    info.put("msg", "");
                    info.put("nickname", nickname);
                    String base = "http://thirdqq.qlogo.cn/qqapp/" + mToken.getAppId() + "/" + openid;
                    info.put("figureurl_qq_1", base + "/40");
                    info.put("figureurl_qq_2", base + "/100");
                    listener.onComplete(info);
                } catch (Exception e) {
                    listener.onError(new UiError(-4, "返回数据错误", String.valueOf(e)));
                }
            }
        });
    }
}
