// Stand-in for the bigkoo Android-PickerView library (com.bigkoo.pickerview, 3.x), which no registry serves: only the
// members the app calls. Three linked columns (options1 -> options2 -> options3) in a dialog, 取消 / 确定; 确定 calls
// OnOptionsSelectListener.onOptionsSelect with the chosen positions. Views carry the library's tags (submit, cancel).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three single-choice ListView columns in a plain Dialog, where the library draws scrolling
 * wheels. setPicker fills column one and selects its first row. Picking a row in column one
 * refills column two from options2 at that index and selects its row 0, which refills column three
 * from options3 at the first column's index. mSelected keeps the three positions, reset to 0 below
 * any changed column; 确定 passes them to the listener, and both buttons dismiss the dialog. A null
 * or too-short list leaves its column empty.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitle = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Dialog mDialog;
    private final OnOptionsSelectListener mListener;
    private final ListView[] mColumns = new ListView[3];
    private final int[] mSelected = new int[3];
    private List<T> mOptions1 = new ArrayList<T>();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    private OptionsPickerView(Builder builder) {
        mListener = builder.mListener;
        Context context = builder.mContext;
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        final Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        TextView title = new TextView(context);
        title.setText(builder.mTitle);
        title.setGravity(Gravity.CENTER);
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            mColumns[i] = new ListView(context);
            mColumns[i].setTag("options" + (i + 1));
            mColumns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mColumns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            wheels.addView(mColumns[i], new LinearLayout.LayoutParams(0, dp(context, 240), 1));
        }
        root.addView(wheels);
        mDialog.setContentView(root);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submit && mListener != null) {
                    mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
                }
                dismiss();
            }
        };
        cancel.setOnClickListener(click);
        submit.setOnClickListener(click);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mSelected[0] = 0;
        fill(0, mOptions1);
        select(0, 0);
    }

    private void select(int column, int position) {
        mSelected[column] = position;
        mColumns[column].setItemChecked(position, true);
        if (column == 0) {
            mSelected[1] = 0;
            fill(1, mOptions2 == null || mOptions2.size() <= position ? null : mOptions2.get(position));
            select(1, 0);
        } else if (column == 1) {
            mSelected[2] = 0;
            List<List<T>> areas = mOptions3 == null || mOptions3.size() <= mSelected[0] ? null : mOptions3.get(mSelected[0]);
            fill(2, areas == null || areas.size() <= position ? null : areas.get(position));
            if (mColumns[2].getCount() > 0) {
                mColumns[2].setItemChecked(0, true);
            }
        }
    }

    private void fill(int column, List<T> items) {
        List<String> names = new ArrayList<String>();
        if (items != null) {
            for (T item : items) {
                names.add(String.valueOf(item));
            }
        }
        mColumns[column].setAdapter(new ArrayAdapter<String>(mDialog.getContext(),
                android.R.layout.simple_list_item_single_choice, names));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
