/*
 * Variant of CommonAdapter that always passes a null convertView to the shared getView. As a
 * result every row gets its own new layout, and no view state such as nested lists or input text
 * moves from one item to another.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 详情类列表适配器: 每行都新建布局(不复用convertView), 用于含有嵌套列表、输入框等状态的行
 */
public abstract class CommonDetailAdapter<T> extends CommonAdapter<T> {

    public CommonDetailAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, null, parent);
    }
}
