/*
 * Shows a paged, refreshable list of comments with their reply threads, and lets a reply be posted
 * from a bottom dialog. LoadResultData builds the page request and posts it with this activity as
 * the callback. clearResultData, disposeResultData and notifyDataSetChanged all act on mlistdata,
 * the list the row adapter renders. showEdittext opens the reply dialog; a successful reply
 * reloads page one and closes the dialog. The list header height depends on a VERSION value read
 * from preferences.
 */
package com.torvelio.qipeibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.adapter.CommentsAdapter;
import com.torvelio.qipeibao.adapter.CommonDetailAdapter;
import com.torvelio.qipeibao.bean.CommentBean;
import com.torvelio.qipeibao.bean.CommentMainBean;
import com.torvelio.qipeibao.holder.ViewHolder;
import com.torvelio.qipeibao.utils.DateUtil;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.widget.AutoListView;
import com.torvelio.qipeibao.widget.CircleImageView;
import com.torvelio.qipeibao.widget.MyListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCommentActivity extends BaseActivityRefreshLoad {

    @Bind(R.id.autoListView)
    AutoListView autoListView;
    @Bind(R.id.index_detail_title_leftBtn)
    ImageButton mLeftBtn;
    @Bind(R.id.index_detail_title_leftTv)
    TextView mIndexDetailTitleLeftTv;
    /**
     * Page to request next; LoadResultData(1) increments it before sending, and any other argument
     * resets it to 1, e.g. two load-mores after a refresh request pages 2 then 3.
     */
    private int mPage = 1;
    private CommonDetailAdapter<CommentMainBean> commonAdapter;
    /**
     * Sent as the "type" field of every list request.
     */
    private String type = "1";
    /**
     * Backing list handed to commonAdapter, so clearing or appending here is what the list shows
     * once the adapter is notified.
     */
    private List<CommentMainBean> mlistdata;
    private CommentsAdapter mAdapter;
    /**
     * Rebuilt for each comment in disposeResultData, so no two beans share a reply list.
     */
    private List<CommentBean> replyList;
    /**
     * Holds the most recently opened reply dialog; the reply success callback dismisses it through
     * this field.
     */
    private Dialog dialog;
    private RelativeLayout shoulayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        ButterKnife.bind(this);
        shoulayout = (RelativeLayout) findViewById(R.id.my_commrent_layout);
        // The version is stored as a string with default "5"; a non-numeric value makes
        // Integer.valueOf throw here.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version) >= 5) {
            // At 5 or above the bar is 40dp; below that it is 63dp and also fits system windows.
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        } else {
            shoulayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
            shoulayout.setClipToPadding(true);
            shoulayout.setFitsSystemWindows(true);
        }
        // init runs after ButterKnife.bind, because it uses the bound autoListView.
        init();
    }

    public void init() {
        // Base-class list setup happens before the adapter is attached and the first page is
        // requested.
        setRefreshLoadListView();
        initAutoListView(type);
        // Any argument other than 1 means refresh, so this loads page one.
        LoadResultData(0);
    }

    @OnClick({R.id.index_detail_title_leftBtn, R.id.index_detail_title_leftTv})
    public void onClick(View view) {
        // Both title views close the screen; the switch exists only to accept either id.
        switch (view.getId()) {
            case R.id.index_detail_title_leftBtn:
                finish();
                break;
            case R.id.index_detail_title_leftTv:
                finish();
                break;
        }
    }

    private void initAutoListView(String type) {
        mlistdata = new ArrayList<CommentMainBean>();

        commonAdapter = new CommonDetailAdapter<CommentMainBean>(this, mlistdata,
                R.layout.item_comments_main) {
            @Override
            public void convert(ViewHolder mHolder, final CommentMainBean item, int position) {
                // Views are looked up from the row's convert view on every bind rather than cached
                // in the holder.
                CircleImageView mIvHeadPic = (CircleImageView) mHolder.getConvertView().findViewById(R.id.commentsMain_headpic);       //头像
                ImageButton mIBtnDelete = (ImageButton) mHolder.getConvertView().findViewById(R.id.commentsMain_delect);              //删除
                TextView mTvReply = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_reply);                      //回复
                TextView mTvNickName = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_name);                    //昵称
                TextView mTvTime = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_time);                        //时间
                TextView mTvContent = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_contentText);              //评论内容
                MyListView mListView = (MyListView) mHolder.getConvertView().findViewById(R.id.commentsMainlist_dataLV);        //子评论数据

                // INVISIBLE hides the delete and reply controls but keeps their space in the row,
                // unlike GONE.
                mIBtnDelete.setVisibility(View.INVISIBLE);
                mTvReply.setVisibility(View.INVISIBLE);

                String gTime = item.getAdd_time();
                mTvNickName.setText(item.getCompanyname());
                // add_time is formatted as year.month.day hour:minute.
                mTvTime.setText(DateUtil.getStrTime(gTime, "yyyy.MM.dd HH:mm"));
                mTvContent.setText(item.getContent());
                // head is a path appended to the base host; the grey default avatar shows while
                // loading and when the load fails.
                Picasso.with(MyCommentActivity.this)
                        .load("http://api.example" + item.getHead())
                        .placeholder(R.mipmap.mine_avatar_def_gray)
                        .error(R.mipmap.mine_avatar_def_gray)
                        .into(mIvHeadPic);
                /**
                 * 判断是否有回复评论
                 * 如果有则显示回复出来
                 * 反正则不显示回复的评论
                 */

                if (StringUtil.isListNotEmpty(item.getReply())) {
                    // Each row with replies gets a fresh CommentsAdapter, and mAdapter ends up
                    // holding the last bound row's adapter.
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new CommentsAdapter(MyCommentActivity.this, item.getReply());
                    mListView.setAdapter(mAdapter);
                } else {
                    // GONE removes the reply list's space entirely for comments without replies.
                    mListView.setVisibility(View.GONE);
                }

                // The listener is set on every bind, so a recycled row always replies to the
                // comment it currently shows.
                mTvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEdittext(item.getId());
                    }
                });
            }
        };

        autoListView.setAdapter(commonAdapter);
    }


    @Override
    void clearResultData() {
        // Emptying the shared list also empties the adapter's view of the data.
        mlistdata.clear();
    }

    @Override
    void disposeResultData(JSONObject json) {
        try {
            Log.e("个人版获取我的点评=========", json + "");
            // optJSONArray yields null when "list" is missing or is not an array.
            JSONArray list = json.optJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(list)) {
                for (int i = 0; i < list.length(); i++) {
                    CommentMainBean cmb = new CommentMainBean();
                    // getJSONObject throws if an element is not an object; the catch then ends the
                    // loop, and items added before it stay in the list.
                    JSONObject listItem = list.getJSONObject(i);
                    // optString returns a default instead of throwing, so a comment with missing
                    // fields still becomes a bean.
                    cmb.setId(listItem.optString("id"));
                    cmb.setUid(listItem.optString("uid"));
                    cmb.setDianpu_id(listItem.optString("dianpu_id"));
                    cmb.setContent(listItem.optString("content"));
                    cmb.setAdd_time(listItem.optString("add_time"));
                    cmb.setCompanyname(listItem.optString("companyname"));
                    cmb.setHead(listItem.optString("head"));

                    JSONArray reply = listItem.optJSONArray("reply");
                    replyList = new ArrayList<CommentBean>();
                    if (StringUtil.isJSONArrayNotEmpty(reply) && reply.length() > 0) {
                        for (int j = 0; j < reply.length(); j++) {
                            CommentBean cb = new CommentBean();
                            JSONObject replyItem = reply.getJSONObject(j);
                            cb.setId(replyItem.optString("id"));
                            cb.setReply(replyItem.optString("reply"));
                            cb.setMessage_id(replyItem.optString("message_id"));
                            cb.setAdd_time(replyItem.optString("add_time"));
                            replyList.add(cb);
                        }
                    }
                    cmb.setReply(replyList);
                    mlistdata.add(cmb);
                }
                // A page with items hides the empty view and reports its item count, e.g. 10 for a
                // full page.
                EmptyView.setVisibility(View.GONE);
                mAutoListView.setResultSize(list.length());
            } else {
                ToastUtil.TextToast("暂无数据");
                // An empty page reports 0 items.
                mAutoListView.setResultSize(0);
                // The empty view appears only when no rows have accumulated, so an empty load-more
                // page keeps earlier rows on screen.
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Parse failures are only logged; the list keeps whatever was added before the
            // failure.
            Log.e("个人版获取我的点评错误信息",e+"");
            e.printStackTrace();
        }
    }

    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    void LoadResultData(int what) {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", type);
        // Pages are requested ten items at a time.
        data.put("pagesize", "10");
        if (what == 1) {
            mPage++;
            data.put("page", String.valueOf(mPage));
            // The cache key string includes the map text with the page number, so different pages
            // give different keys.
            mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing" + "10032" + data.toString();
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://api.example/app.php?m=App&c=api&a=processing" + "10032" + data.toString();
        }
        // Base request state is set before the post, whose reply comes back asynchronously.
        setBaseRequestParams(mCacheUrl, what);

        // data.toString() produces the map in "{key=value, ...}" form, and that text is what goes
        // into the request packet.
        params.addBodyParameter("requestData",
                PacketUtil.getRequestPacket(MyCommentActivity.this, "10032", "",
                        data.toString()));
        // Results arrive through this activity, which is passed as the callback.
        x.http().post(params, this);
    }

    public void showEdittext(final String message_id) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root drops the layout root's own params, so setContentView
        // supplies width and height instead.
        View view = inflater.inflate(R.layout.act_dg_pinglun, null);
        // 创建自定义样式dialog
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置窗口的大小
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window spans the full width, is as tall as its content and has no horizontal offset;
        // onWindowAttributesChanged applies these values.
        windowParams.x = 0;
        windowParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(windowParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Gravity is set after show, which pins the shown window to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout pinglunLayout = (LinearLayout) view.findViewById(R.id.dg_pinglun_layout);
        LinearLayout dianpingLayout = (LinearLayout) view.findViewById(R.id.comments_reply_layout);
        // The inflated layout holds two sections; this dialog shows only the reply section.
        pinglunLayout.setVisibility(View.GONE);
        dianpingLayout.setVisibility(View.VISIBLE);
        Button btn = (Button) view.findViewById(R.id.reply_send_btn);
        final EditText editText = (EditText) view.findViewById(R.id.reply_content);
        LinearLayout keyboardLayout = (LinearLayout) view.findViewById(R.id.pinglin_lin);
        final TextView ideaText = (TextView) view.findViewById(R.id.reply_text);
        // keyboardLayout and the send button are passed to DisplayUtil.controlKeyboardLayout.
        DisplayUtil.controlKeyboardLayout(keyboardLayout, btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces is still sent.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.TextToast("请输入回复内容");
                } else {
                    RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("reply", editText.getText().toString());
                    data.put("message_id", message_id);
                    params.addBodyParameter("requestData",
                            PacketUtil.getRequestPacket(MyCommentActivity.this, "10033", "",
                                    data.toString()));

                    // The reply is posted asynchronously, and the dialog stays open until the
                    // response arrives.
                    x.http().post(params, new DefaultCommonCallBack(MyCommentActivity.this){
                        @Override
                        public void onSuccess(String json) {
                            try {
                                Log.e("个人版我的点评回复json=========",json+"");
                                JSONObject object = new JSONObject(json);
                                // optJSONObject returns null when "status" is missing; the
                                // getString call then throws, the catch logs it, and no toast is
                                // shown.
                                JSONObject status = object.optJSONObject("status");
                                if (status.getString("code").equals("000")) {
                                    ToastUtil.TextToast("回复成功");
                                    // Reloading page one makes the new reply appear in its
                                    // comment's thread before the dialog closes.
                                    LoadResultData(0);
                                    dialog.dismiss();
                                } else {
                                    ToastUtil.TextToast("回复失败");
                                }
                            } catch (Exception e) {
                                Log.e("个人版我的点评回复错误信息",e+"");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            // temp holds the sequence passed to beforeTextChanged, and both the counter and the
            // limit check read its length.
            private CharSequence temp;
            private boolean isEdit = true;

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the characters left, e.g. a length of 50 displays "150/200".
                ideaText.setText((200 - temp.length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                // 限制输入框中的字数
                if (temp.length() > 200) {
                    ToastUtil.TextToast("字数超过限制(" + "200/200" + ")");

                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again, but the text is now within the limit, so it
                    // does not delete again; the saved selection end is then restored.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });
        // The 200 ms delay gives the dialog time to show before the keyboard is requested.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer's thread may not touch views: the keyboard opens on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(editText);
                    }
                });
            }
        }, 200);
    }

    /**
     * A null field is ignored; otherwise the field is made focusable, takes focus, and then the
     * soft keyboard is requested for it with no flags.
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

}
