/*
 * Reusable confirm/cancel dialog whose layout comes from common_dialog_layout. Its views are
 * looked up in onCreate, which Android runs when the dialog is first shown. The text, color and
 * visibility setters therefore only work after that; before it their fields are still null. Clicks
 * on the two buttons go through one shared View.OnClickListener that forwards to the caller's
 * OnClickListener. Nothing here dismisses the dialog, so the callback has to.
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

public class MyCommonDialog extends Dialog {
    private Context context;
    /**
     * 对接监听
     */
    private OnClickListener onClickListener;
    /**
     * 确认按钮,取消按钮
     */
    private Button mConfirm, mCancel;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 标题布局
     */
    private LinearLayout mLayoutTitle;
    /**
     * 内容
     */
    private TextView mTvContent;

    public MyCommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyCommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        /**
         * 标题布局
         */
        mLayoutTitle = findViewById(R.id.comDialog_title_layout);
        mTvTitle = findViewById(R.id.comDialog_titleText_tv);
        /**
         * 内容
         */
        mTvContent = findViewById(R.id.comDialog_contentText_tv);

        /**
         * 确认按钮,取消按钮
         */
        mConfirm = findViewById(R.id.comDialog_confirm_btn);
        mCancel = findViewById(R.id.comDialog_cancel_btn);

        // Runs last, after both buttons are found, because setListener attaches to them. The
        // listener field is already filled by its initializer before the constructor finishes.
        setListener();
    }

    /**
     * 对接OnClickListener
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // A null argument is ignored, so once a callback is set it can be replaced but not
        // cleared.
        if (onClickListener != null) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mCancel.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two buttons are told apart by view id; a click on any other id is ignored.
            if (v.getId() == R.id.comDialog_confirm_btn) {
                onClickListener.onConfirmClick(v);
            } else if (v.getId() == R.id.comDialog_cancel_btn) {
                onClickListener.onCancelClick(v);
            }
        }
    };

    /**
     * 设置标题
     *
     * @param ontent
     */
    public void setTitle(String ontent) {
        mTvTitle.setText(ontent);
    }

    /**
     * 设置标题,字体颜色
     *
     * @param ontent
     * @param color
     */
    public void setTitle_TextColor(String ontent, int color) {
        mTvTitle.setText(ontent);
        mTvTitle.setTextColor(color);
    }

    /**
     * 显示隐藏标题布局
     *
     * @param visibility
     */
    public void setTitleLayoutVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the space the title
        // layout took.
        mLayoutTitle.setVisibility(visibility);
    }

    /**
     * 确认按钮的文字内容,字体颜色
     *
     * @param text
     * @param color
     */
    public void setConfirmBtnText_color(String text, int color) {
        mConfirm.setText(text);
        mConfirm.setTextColor(color);
    }

    /**
     * 确认按钮的文字内容
     *
     * @param text
     */
    public void setConfirmBtnText(String text) {
        mConfirm.setText(text);
    }

    /**
     * 取消按钮的文字内容,字体颜色
     *
     * @param text
     * @param color
     */
    public void setCancelBtnText_color(String text, int color) {
        mCancel.setText(text);
        mCancel.setTextColor(color);
    }

    /**
     * 取消按钮的文字内容
     *
     * @param text
     */
    public void setCancelBtnText(String text) {
        mCancel.setText(text);
    }

    /**
     * 显示内容
     *
     * @param text
     */
    public void setContentText(String text) {
        mTvContent.setText(text);
    }

    /**
     * 显示内容,字体颜色
     *
     * @param text
     * @param color
     */
    public void setContent_TextColor(String text, int color) {
        mTvContent.setText(text);
        mTvContent.setTextColor(color);
    }

    /**
     * Callback for the two buttons; each method receives the clicked button view.
     */
    public interface OnClickListener {
        void onConfirmClick(View v);

        void onCancelClick(View v);
    }

}
