/*
 * Pairs one inflated row view with a cache of its child views. get either inflates a new row and
 * tags it with a new holder, or returns the holder already tagged on a recycled row. getView fills
 * the cache on each id's first lookup. The row to hand back to a list is getConvertView, which for
 * a reused holder is the recycled view itself.
 */
package com.torvelio.qipeibao.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder: 缓存一行布局中按id查找过的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the row with its holder is what lets get recognise the row and reuse it later.
        mConvertView.setTag(this);
    }

    /**
     * 取得ViewHolder: convertView为空时创建新的一行, 否则复用
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a ViewHolder gets a freshly inflated row instead of a
        // failed cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按id取得控件
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found stores null, so later lookups for it call findViewById again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * 设置TextView的文字
     */
    public ViewHolder setText(int viewId, String text) {
        // Casts without checking, so viewId must belong to a TextView.
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        // Returns this so that setText calls can be chained.
        return this;
    }
}
