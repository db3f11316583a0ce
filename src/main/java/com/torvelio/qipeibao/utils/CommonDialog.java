/*
 * A dialog with a title bar that can be hidden, a content text and two buttons. Texts and title
 * visibility can be set before or after the dialog is created. Each setter stores its value and
 * calls applyTexts, which updates the views only after onCreate has looked them up; onCreate then
 * applies the stored values. Button clicks go to the DialogClickListener, which decides whether to
 * dismiss.
 */
package com.torvelio.qipeibao.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;

/**
 * 通用对话框: 标题栏(可隐藏)、内容、左右两个按钮
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private LinearLayout mTitleLayout;
    private TextView mTvContent;
    private Button mBtnLeft, mBtnRight;
    /**
     * These defaults are shown when no setter is called.
     */
    private String mContent = "";
    private String mLeftText = "取消";
    private String mRightText = "确定";
    /**
     * Takes a View visibility constant such as View.GONE.
     */
    private int mTitleVisibility = View.VISIBLE;
    private DialogClickListener mListener;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        mTitleLayout = (LinearLayout) findViewById(R.id.commonDialog_title_layout);
        mTvContent = (TextView) findViewById(R.id.commonDialog_content_tv);
        mBtnLeft = (Button) findViewById(R.id.commonDialog_left_btn);
        mBtnRight = (Button) findViewById(R.id.commonDialog_right_btn);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        applyTexts();
    }

    private void applyTexts() {
        // Before onCreate all four views are null, so values are only stored; mTvContent stands
        // for all of them because they are found together.
        if (mTvContent == null) {
            return;
        }
        mTitleLayout.setVisibility(mTitleVisibility);
        mTvContent.setText(mContent);
        mBtnLeft.setText(mLeftText);
        mBtnRight.setText(mRightText);
    }

    public void setContent(String content) {
        mContent = content;
        applyTexts();
    }

    public void setTitleLayoutVisibility(int visibility) {
        mTitleVisibility = visibility;
        applyTexts();
    }

    public void setLeftBtnText(String text) {
        mLeftText = text;
        applyTexts();
    }

    public void setRightBtnText(String text) {
        mRightText = text;
        applyTexts();
    }

    public void setListener(DialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just closes the dialog.
        if (mListener == null) {
            dismiss();
            return;
        }
        // With a listener the dialog stays open unless the handler dismisses the Dialog it
        // receives.
        if (v == mBtnLeft) {
            mListener.onLeftBtnClick(this);
        } else if (v == mBtnRight) {
            mListener.onRightBtnClick(this);
        }
    }

    /**
     * 左右按钮的点击监听
     */
    public interface DialogClickListener {
        /**
         * Receives this dialog so the handler can dismiss it.
         */
        void onLeftBtnClick(Dialog dialog);

        void onRightBtnClick(Dialog dialog);
    }
}
