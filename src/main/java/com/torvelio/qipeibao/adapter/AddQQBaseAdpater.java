/*
 * Edits a list of QQ entries kept in the caller's ArrayList arr, one EditText per entry. getView
 * styles row 0 with the add icon, label and xing mark, and styles later rows with a delete icon.
 * Add and delete taps change arr and call notifyDataSetChanged, which rebuilds every row from the
 * list. A TextWatcher on each field copies the text into arr at the index in the field's tag, so
 * arr holds what is typed.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.utils.InputTools;

import java.util.ArrayList;

/**
 * 添加Qq的Adapter
 */
public class AddQQBaseAdpater extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Mutated directly by this adapter. Its entries must be non-null, since getView calls equals
     * on each.
     */
    public ArrayList<String> arr;

    public AddQQBaseAdpater(Context context, ArrayList<String> arr) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.arr = arr;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the QQ string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Used only for a freshly inflated view. A reused view already carries its holder in its
        // tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            //固化了ViewHolder
            convertView = mInflater.inflate(R.layout.common_addphone, null);
            holder.btnOpen = (ImageButton) convertView.findViewById(R.id.ibtnAddNumsber);
            holder.editText = (EditText) convertView.findViewById(R.id.addedit1);
            holder.textView = (TextView) convertView.findViewById(R.id.addphone_text);
            holder.xing = (TextView) convertView.findViewById(R.id.addphone_xing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before setText, so a watcher left from the view's previous row writes the new row's
        // own text to the new index and changes nothing.
        holder.editText.setTag(position);
        holder.textView.setEnabled(false);

        //根据不同的位置显示不同的布局样式
        switch (position) {
            // Row 0 shows the label and the xing mark.
            case 0:
                holder.btnOpen.setImageResource(R.mipmap.phone_add);
                holder.textView.setVisibility(View.VISIBLE);
                holder.xing.setVisibility(View.VISIBLE);
                holder.textView.setText("Q            Q:");
                holder.editText.setHint("添加QQ");
                break;
            default:
                holder.btnOpen.setImageResource(R.mipmap.phone_del);
                holder.textView.setVisibility(View.INVISIBLE);//其余的都设置隐藏
                // INVISIBLE keeps both labels' space, so fields in every row line up.
                holder.xing.setVisibility(View.INVISIBLE);
                holder.editText.setHint("添加QQ");
        }
        final EditText tempEditText = holder.editText;
        holder.editText.setText(arr.get(position));

        //如果当前为空则获取焦点
        if (arr.get(position).equals("")) {
            holder.editText.setFocusable(true);
            holder.editText.setFocusableInTouchMode(true);
            holder.editText.requestFocus();
            holder.editText.setText("");
        } else {
            holder.editText.setText(arr.get(position));
            holder.editText.setFocusable(false);
            holder.editText.setFocusableInTouchMode(false);
            holder.editText.requestFocus();
        }
        // Turns focus back on for a field the branch above made unfocusable.
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempEditText.setFocusable(true);
                tempEditText.setFocusableInTouchMode(true);
                tempEditText.requestFocus();
            }
        });
        // Re-set on every bind, so position is the row this view shows now.
        holder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    // Example: [a] becomes [a, ""], which draws two rows, the second empty.
                    arr.add("");
                } else if (position > 0) {
                    // Example: tapping delete on row 1 of [a, b, c] leaves [a, c], and "c" moves
                    // to index 1.
                    arr.remove(position);
                    InputTools.HideKeyboard(tempEditText);
                    tempEditText.setFocusable(true);
                    tempEditText.setFocusableInTouchMode(true);
                    tempEditText.requestFocus();
                }
                // Makes the list re-read getCount and rebind rows after arr changed.
                notifyDataSetChanged();
            }
        });
        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, clearFocus is called on it.
                if (!hasFocus) {
                    tempEditText.clearFocus();
                }
            }
        });


        //添加EDittext 事件监听
        holder.editText.removeTextChangedListener(holder.watcher);
        holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //s中是改变后的完整内容
                if (arr.size() > 0) {
                    // The tag, not the final position, gives the index the view is currently bound
                    // to.
                    Integer tag = (Integer) tempEditText.getTag();
                    arr.set(tag, tempEditText.getText().toString());
                }
            }
        });
        Log.e("添加QQ", "第: " + position + "个QQ：" + arr.get(position).toString());
        return convertView;

    }

    /**
     * Row widget cache plus the watcher now attached, stored as the row view's tag.
     */
    public final class ViewHolder {
        public ImageButton btnOpen;
        public EditText editText;
        public TextView textView;
        public TextView xing;
        public TextWatcher watcher;

    }

}
