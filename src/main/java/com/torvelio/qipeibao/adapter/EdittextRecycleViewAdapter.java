/*
 * Binds a list of strings to rows that each hold a title, an EditText and an icon button, for
 * entering several phone numbers. Row 0 shows the title and an add icon, while every later row
 * hides the title and shows a delete icon. Each EditText writes its trimmed text back into the
 * public datas list at the index stored in its tag, so datas always holds what the user typed.
 * Clicks and icon taps are passed to an optional OnRecyclerViewItemClickListener, which decides
 * how to add or remove entries.
 */
package com.torvelio.qipeibao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.EdittextBean;

import java.util.List;

public class EdittextRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    private Context mContext;
    public List<String> datas;
    private RecyclerView recyclerview;
    private int layout;
    public EdittextRecycleViewAdapter(Context context, List<String> data,RecyclerView recyclerview,int layout){
        mContext = context;
        datas = data;
        this.recyclerview=recyclerview;
        this.layout = layout;
    }

    /**
     * Stays null until setOnItemClickListener is called; each callback site checks for null, so
     * events before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
       void onItemClick(View view);
       /**
        * Receives the position captured when the row was bound, so the owner can add a row for
        * position 0 or delete the row at any other position.
        */
       void iconClick(int position);
       void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layout, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder) holder).content.setTag(position);
        // The tag is updated before setText runs, so the previous watcher, still attached at that
        // point, reads the new position and stores the row's own text at its own index.
        if (position == 0) {
            if (TextUtils.isEmpty(datas.get(position))){
                ((MyViewHolder) holder).title.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).content.setText("");
                ((MyViewHolder) holder).icon.setImageResource(R.mipmap.phone_add);
            }else {
                ((MyViewHolder) holder).title.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).content.setText(datas.get(position));
                ((MyViewHolder) holder).icon.setImageResource(R.mipmap.phone_add);
                ((MyViewHolder) holder).content.setSelection(datas.get(position).length());
            }
        } else{
            ((MyViewHolder) holder).title.setVisibility(View.INVISIBLE);
            ((MyViewHolder) holder).content.setText(datas.get(position));
            ((MyViewHolder) holder).icon.setImageResource(R.mipmap.phone_del);
            ((MyViewHolder) holder).content.setSelection(datas.get(position).length());
            ((MyViewHolder) holder).content.setFocusable(true);
            ((MyViewHolder) holder).content.setFocusableInTouchMode(true);
            ((MyViewHolder) holder).content.requestFocus();
        }
        ((MyViewHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is the value from this bind; it stays correct as long as the owner
                    // calls a notify method after changing datas.
                    mOnItemClickListener.iconClick(position);
                }
            }
        });
        ((MyViewHolder) holder).content.removeTextChangedListener(((MyViewHolder) holder).watcher);
        ((MyViewHolder) holder).content.addTextChangedListener(((MyViewHolder) holder).watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (position==0){
                    new EdittextBean("电话号码:", ((MyViewHolder) holder).content.getText().toString().trim(),"添加电话号码");
                }else {
                    new EdittextBean("", ((MyViewHolder) holder).content.getText().toString().trim(),"添加电话号码");
                }
                // The tag, not the captured position, picks the index, so a recycled row writes to
                // the slot it currently shows; typing " 123 " stores "123".
                Integer tag = (Integer) ((MyViewHolder) holder).content.getTag();
                datas.set(tag, ((MyViewHolder) holder).content.getText().toString().trim());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageButton icon;
        private TextView title;
        private EditText content;
        /**
         * Holds the watcher most recently installed by onBindViewHolder so the next bind can
         * remove it.
         */
        private TextWatcher watcher;
        public MyViewHolder(View view) {
            super(view);
            icon = (ImageButton)view.findViewById(R.id.common_icon);
            title = (TextView)view.findViewById(R.id.common_title);
            content = (EditText) view.findViewById(R.id.common_content);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }
}
