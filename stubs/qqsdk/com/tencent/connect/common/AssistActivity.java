// Stand-in for the Tencent QQ open SDK's authorization screen (com.tencent.connect.common.AssistActivity, which the
// real SDK opens to let QQ authorize the app). The QQ service is not reachable here: the user types a QQ number and a
// nickname, the screen answers REQUEST_LOGIN with the openid / access_token / expires_in the real service returns.
// The openid is fixed per app and QQ number, as with the real service.
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the QQ authorization screen with two text fields and two buttons. Authorizing with
 * a non-empty QQ number derives the openid as uppercase hex MD5 of app id, colon and number, and
 * keeps the nickname (QQ用户 plus the number when blank) in a static map that nickname() reads. It
 * then finishes with a JSON response holding a random access token; 取消 finishes with
 * RESULT_CANCELED.
 */
public class AssistActivity extends Activity {
    private static final Map<String, String> NICKNAMES = new HashMap<String, String>();
    public EditText mQqNumber;
    public EditText mNickname;
    public Button mAuthorize;
    public Button mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("QQ授权登录");
        title.setTextSize(20);
        root.addView(title);
        mQqNumber = new EditText(this);
        mQqNumber.setHint("QQ号");
        mQqNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(mQqNumber);
        mNickname = new EditText(this);
        mNickname.setHint("昵称");
        root.addView(mNickname);
        mAuthorize = new Button(this);
        mAuthorize.setText("授权并登录");
        root.addView(mAuthorize);
        mCancel = new Button(this);
        mCancel.setText("取消");
        root.addView(mCancel);
        setContentView(root);
        mAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void authorize() {
        String qq = mQqNumber.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(this, "请输入QQ号", Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = getIntent().getStringExtra(Constants.KEY_APP_ID);
        String openid = md5(appId + ":" + qq);
        String nickname = mNickname.getText().toString().trim();
        synchronized (NICKNAMES) {
            NICKNAMES.put(openid, TextUtils.isEmpty(nickname) ? "QQ用户" + qq : nickname);
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", "7776000");
            response.put("msg", "");
            Intent data = new Intent();
            data.putExtra(Constants.KEY_RESPONSE, response.toString());
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** nickname of an authorized QQ account, null if the openid was never authorized */
    public static String nickname(String openid) {
        synchronized (NICKNAMES) {
            return NICKNAMES.get(openid);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
