/*
 * Six-digit PIN input. The constructor inflates six boxes and a keypad into this LinearLayout and
 * registers itself as click listener on every key. Each click edits mPassword and redraws all
 * boxes from its length. When a digit press brings the length to six, it notifies the
 * OnPasswordInputFinish.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;

/**
 * 6位数字支付密码输入：6个密码格 + 数字键盘，输满6位回调 OnPasswordInputFinish
 */
public class PasswordViews extends LinearLayout implements View.OnClickListener {
    public static final int LENGTH = 6;
    private static final int[] BOXES = {R.id.pwd_box_1, R.id.pwd_box_2, R.id.pwd_box_3,
            R.id.pwd_box_4, R.id.pwd_box_5, R.id.pwd_box_6};
    /**
     * Order matters: a key's index here becomes its tag, which is the digit appended, so pwd_key_0
     * must come first.
     */
    private static final int[] KEYS = {R.id.pwd_key_0, R.id.pwd_key_1, R.id.pwd_key_2, R.id.pwd_key_3,
            R.id.pwd_key_4, R.id.pwd_key_5, R.id.pwd_key_6, R.id.pwd_key_7, R.id.pwd_key_8, R.id.pwd_key_9};
    private final TextView[] mBoxes = new TextView[LENGTH];
    private final StringBuilder mPassword = new StringBuilder();
    private OnPasswordInputFinish mOnFinish;

    public PasswordViews(Context context) {
        this(context, null);
    }

    public PasswordViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_password_view, this, true);
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i] = (TextView) findViewById(BOXES[i]);
        }
        for (int i = 0; i < KEYS.length; i++) {
            View key = findViewById(KEYS[i]);
            // The digit is stored as a string and read back in onClick when appending.
            key.setTag(String.valueOf(i));
            key.setOnClickListener(this);
        }
        findViewById(R.id.pwd_key_del).setOnClickListener(this);
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        mOnFinish = onFinish;
    }

    /** 已输入的密码 */
    public String getStrPassword() {
        return mPassword.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_key_del) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            mPassword.append((String) v.getTag());
        }
        for (int i = 0; i < LENGTH; i++) {
            // Boxes are rebuilt from the length each time. For example, 3 digits show dots in
            // boxes 0 to 2 and clear boxes 3 to 5.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        // Delete never fires the callback. A digit pressed when the password is already full
        // leaves it unchanged but fires the callback again.
        if (v.getId() != R.id.pwd_key_del && mPassword.length() == LENGTH && mOnFinish != null) {
            mOnFinish.inputFinish();
        }
    }
}
