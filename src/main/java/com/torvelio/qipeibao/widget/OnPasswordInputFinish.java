/*
 * Callback that PasswordViews invokes when a digit press fills all six boxes.
 */
package com.torvelio.qipeibao.widget;

/**
 * 密码输入完成（输满6位）的回调
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
