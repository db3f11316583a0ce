/*
 * Subclass of PasswordViews with no added behaviour; it only exposes the two constructors under
 * another class name for layouts.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置支付密码页的6位密码输入（与提现弹窗的 PasswordViews 相同）
 */
public class PasswordView extends PasswordViews {

    public PasswordView(Context context) {
        super(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
