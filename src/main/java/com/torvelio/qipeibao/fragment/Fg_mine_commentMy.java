/*
 * Shows a paged list of comments together with their replies, and lets the user reply to a
 * comment. Each request asks for 10 rows of type "2" with request code "10032" and goes through
 * the base class callback. disposeResultData turns every entry and its nested "reply" array into
 * beans in mlistdata, which commonAdapter renders, with a nested CommentsAdapter for the replies.
 * mPage is the shared page counter: load-more increments it and refresh resets it to 1. Tapping
 * reply opens a bottom dialog with a 200-character counter; a successful send, with request code
 * "10033", reloads from page 1.
 */
package com.torvelio.qipeibao.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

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
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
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

/**
 * 我的点评
 */

public class Fg_mine_commentMy extends BaseFragmentRefreshLoad {
    /**
     * Backing list shared with commonAdapter; it is cleared in mode 0 and appended to otherwise.
     */
    private List<CommentMainBean> mlistdata;
    private CommonDetailAdapter<CommentMainBean> commonAdapter;
    /**
     * Page number of the last request; it starts at 1.
     */
    private int mPage = 1;
    /**
     * Reassigned for each parsed comment, so every comment bean gets its own reply list.
     */
    private List<CommentBean> List;
    /**
     * Overwritten on every row bind, so it holds only the most recently bound row's adapter.
     */
    private CommentsAdapter mAdapter;
    private Dialog dialog;
    /**
     * Sent as "type" with every list request.
     */
    private String type = "2";

    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.frg_mine_commentmy, null);
        return mRootView;
    }

    @Override
    public void initData() {
        // Order matters: the views are wired first, then mlistdata and the adapter are built, and
        // only then is the first request made, because notifyDataSetChanged uses commonAdapter.
        setRefreshLoadListView();
        mlistdata = new ArrayList<>();
        initAutoListView();
        LoadResultData(0);

    }

    @Override
    void clearResultData() {
        mlistdata.clear();

    }

    @Override
    void disposeResultData(JSONObject data) {
        try {
            Log.e("商家版获取我的点评=========", "" + data);
            // Each element of "list" is one comment. optString turns missing fields into empty
            // strings instead of throwing.
            JSONArray list = data.optJSONArray("list");
            if (StringUtil.isJSONArrayNotEmpty(list)) {
                for (int i = 0; i < list.length(); i++) {
                    CommentMainBean cmb = new CommentMainBean();
                    JSONObject gl = list.getJSONObject(i);
                    cmb.setId(gl.optString("id"));
                    cmb.setUid(gl.optString("uid"));
                    cmb.setDianpu_id(gl.optString("dianpu_id"));
                    cmb.setContent(gl.optString("content"));
                    cmb.setAdd_time(gl.optString("add_time"));
                    cmb.setCompanyname(gl.optString("companyname"));
                    cmb.setHead(gl.optString("head"));
                    JSONArray reply = gl.optJSONArray("reply");
                    // A fresh list for each comment keeps replies from leaking between rows.
                    List = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(reply) && reply.length() > 0) {
                        for (int j = 0; j < reply.length(); j++) {
                            CommentBean cb = new CommentBean();
                            JSONObject gReply = reply.getJSONObject(j);
                            cb.setId(gReply.optString("id"));
                            cb.setReply(gReply.optString("reply"));
                            cb.setMessage_id(gReply.optString("message_id"));
                            cb.setAdd_time(gReply.optString("add_time"));
                            List.add(cb);

                        }
                    }
                    cmb.setReply(List);
                    mlistdata.add(cmb);
                }
                EmptyView.setVisibility(View.GONE);
                // Reports how many rows this page brought, for example 10 for a full page and 3
                // for a short last page.
                mAutoListView.setResultSize(list.length());
            } else {
                // Empty page: after a refresh the list was cleared, so getCount is 0 and the empty
                // view shows. After a load-more, the rows already shown stay visible and the empty
                // view stays hidden.
                ToastUtil.TextToast("暂无数据");
                mAutoListView.setResultSize(0);
                if (commonAdapter.getCount() == 0) {
                    EmptyView.setVisibility(View.VISIBLE);
                } else {
                    EmptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("商家版获取我的点评错误信息", "" + e);
            e.printStackTrace();
        }
    }

    @Override
    void notifyDataSetChanged() {
        commonAdapter.notifyDataSetChanged();
        setFirstLoad(false);
    }

    @Override
    void LoadResultData(int what) {
        // The same endpoint serves every page; only the page field changes.
        RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("pagesize", "10");
        // Load-more advances the page (1 to 2, 2 to 3, and so on); any other mode resets to page
        // 1. The page is part of the cache key, so each page has its own cache entry.
        if (what == 1) {
            mPage++;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://qpb.example/app.php?m=App&c=api&a=processing10032" + data.toString();
        } else {
            mPage = 1;
            data.put("page", String.valueOf(mPage));
            mCacheUrl = "http://qpb.example/app.php?m=App&c=api&a=processing10032" + data.toString();
        }
        // Records the key and mode before posting, since the base class callbacks read them.
        setBaseRequestParams(mCacheUrl, what);
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10032", "", data.toString()));
        // This fragment is the callback, so the base class onSuccess, onError and onFinished
        // handle the response.
        x.http().post(params, this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化AutoListView
     */
    private void initAutoListView() {
        // Binds each CommentMainBean in mlistdata to an item_comments_main row.
        commonAdapter = new CommonDetailAdapter<CommentMainBean>(getActivity(), mlistdata, R.layout.item_comments_main) {
            @Override
            public void convert(ViewHolder mHolder, final CommentMainBean item, int position) {
                CircleImageView mIvHeadPic = (CircleImageView) mHolder.getConvertView().findViewById(R.id.commentsMain_headpic);
                ImageButton mIBtnDelete = (ImageButton) mHolder.getConvertView().findViewById(R.id.commentsMain_delect);
                TextView mTvReply = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_reply);
                TextView mTvNickName = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_name);
                TextView mTvTime = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_time);
                TextView mTvContent = (TextView) mHolder.getConvertView().findViewById(R.id.commentsMain_contentText);
                MyListView mListView = (MyListView) mHolder.getConvertView().findViewById(R.id.commentsMainlist_dataLV);
                // On this screen rows offer reply but not delete.
                mIBtnDelete.setVisibility(View.INVISIBLE);
                mTvReply.setVisibility(View.VISIBLE);

                String gTime = item.getAdd_time();
                mTvNickName.setText(item.getCompanyname());
                mTvTime.setText(DateUtil.getStrTime(gTime, "yyyy.MM.dd HH:mm"));
                mTvContent.setText(item.getContent());
                // The avatar path is appended to the host; the grey default avatar shows while
                // loading and on failure.
                Picasso.with(getActivity()).load("http://qpb.example" + item.getHead()).placeholder(R.mipmap.mine_avatar_def_gray).error(R.mipmap.mine_avatar_def_gray).into(mIvHeadPic);
                // Rows with replies get a new CommentsAdapter on every bind; rows without replies
                // hide the nested list.
                if (StringUtil.isListNotEmpty(item.getReply())) {
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new CommentsAdapter(getActivity(), item.getReply());
                    mListView.setAdapter(mAdapter);
                } else {
                    mListView.setVisibility(View.GONE);
                }

                mTvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment's id becomes the message_id of the reply.
                        showEdittext(item.getId());
                    }
                });


            }
        };
        mAutoListView.setAdapter(commonAdapter);

    }

    /**
     * Builds a new bottom dialog on each tap; the dialog field points to the latest one, which the
     * send callback dismisses.
     */
    public void showEdittext(final String message_id) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.act_dg_pinglun, null);
        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window spans the full width and wraps its content height.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Gravity is set after show so the dialog sits at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout pinglunLayout = (LinearLayout) view.findViewById(R.id.dg_pinglun_layout);
        LinearLayout dianpingLayout = (LinearLayout) view.findViewById(R.id.comments_reply_layout);
        // The shared layout holds two sections; only the reply section is shown here.
        pinglunLayout.setVisibility(View.GONE);
        dianpingLayout.setVisibility(View.VISIBLE);
        final Button btn = (Button) view.findViewById(R.id.reply_send_btn);
        final EditText editText = (EditText) view.findViewById(R.id.reply_content);
        final LinearLayout keyboardLayout = (LinearLayout) view.findViewById(R.id.pinglin_lin);
        final TextView ideaText = (TextView) view.findViewById(R.id.reply_text);
        DisplayUtil.controlKeyboardLayout(keyboardLayout, btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank text only shows a toast; no request is sent.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    RequestParams params = new RequestParams("http://qpb.example/app.php?m=App&c=api&a=processing");
                    Map<String, String> data = new HashMap<>();
                    data.put("reply", editText.getText().toString());
                    data.put("message_id", message_id);
                    // Here the map is sent as a JSON object with request code "10033".
                    params.addBodyParameter("requestData", PacketUtil.getRequestPacket(getActivity(), "10033", "", new JSONObject(data).toString()));
                    x.http().post(params, new DefaultCommonCallBack(getActivity()) {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                Log.e("我的点评回复json=========", "" + json);
                                // On "000" the list is reloaded from page 1 in mode 0, so it is
                                // rebuilt with the new reply before the dialog closes.
                                if (new JSONObject(json).optJSONObject("status").getString("code").equals("000")) {
                                    ToastUtil.TextToast("回复成功");
                                    LoadResultData(0);
                                    dialog.dismiss();
                                } else {
                                    ToastUtil.TextToast("回复失败");
                                }
                            } catch (Exception e) {
                                Log.e("我的点评回复错误信息", "" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.TextToast("请输入回复内容");
                }
            }
        });

        // Keeps a remaining-characters counter and enforces the 200-character limit.
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private boolean isEdit = true;
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows 200 minus the length of temp, for example "50/200" for 150 characters.
                ideaText.setText(200 - temp.length() + "/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Past 200 characters, it deletes from one character before the selection start
                // through the selection end. It then writes the text back and puts the cursor at
                // the old selection end.
                if (temp.length() > 200) {
                    ToastUtil.TextToast("字数超过限制(" + 200 + "/" + 200 + ")");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }

            }
        });
        //延时弹出键盘
        Timer timer = new Timer();
        // One-shot Timer that fires 200 ms after the dialog is shown.
        timer.schedule(new TimerTask() {
            public void run() {
                // The timer's thread may not touch views: the keyboard opens on the main thread.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(editText);
                    }
                });
            }
        }, 200);
    }

    /**
     * 根据传进来的EditText请求焦点，并弹出关联键盘
     */
    public void showKeyboard(EditText editText) {
        // A null EditText is ignored. The view is made focusable and given focus first, because
        // showSoftInput targets the focused view.
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);

        }
    }
}
