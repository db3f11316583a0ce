/*
 * Collects written feedback of up to 400 characters and posts it to the server. A text watcher
 * installed by limit keeps the remaining-count label current and cuts input past the limit, while
 * onViewClicked, wired to the confirm and back buttons, either closes the screen or validates and
 * sends the text. A success status closes the screen; any other code asks the user to retry.
 */
package com.torvelio.qipeibao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.DisplayUtil;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StringUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IdeaTiklingActivity extends BaseActivity {


    @Bind(R.id.act_ideatiking_queren)
    Button actIdeatikingQueren;
    @Bind(R.id.idea_content)
    EditText ideaContent;
    @Bind(R.id.idea_text)
    TextView ideaText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_idea_tickling);
        ButterKnife.bind(this);
        // setTitle runs before mTvForTitle and mTitleView, which are not declared in this class,
        // are used.
        setTitle();
        mTvForTitle.setText("意见反馈");
        // Same VERSION rule as the other screens: 5 or more gives a 40dp title bar, lower values
        // 63dp.
        String version = (String) PreferencesUtil.get(this, "VERSION", "5");
        if (Integer.valueOf(version)>=5){
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40)));
        }else {
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 63)));
        }
        limit();
    }

    @OnClick({R.id.act_ideatiking_queren, R.id.qipeibao_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qipeibao_title_left:
             finish();
                break;
            case R.id.act_ideatiking_queren:
                String trim = ideaContent.getText().toString().trim();
                // The text is trimmed first, so input of only whitespace counts as empty and is
                // not sent.
                if (StringUtil.isEmpty(trim)){
                    ToastUtil.TextToast("反馈不能为空");
                }else {
                    RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("content",ideaContent.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Request code 10016 in the shared packet format; the content is read again
                    // and trimmed, so it matches what was just checked.
                    params.addBodyParameter("requestData", PacketUtil.getRequestPacket(this, "10016","", data.toString()));
                    x.http().post(params, new DefaultCommonCallBack(this) {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Log.e("========显示意见反馈的信息json========", "" + result);
                                JSONObject json = new JSONObject(result);
                                // getJSONObject and getString throw when status or code is
                                // missing; the catch only logs, and the screen stays open with no
                                // toast.
                                JSONObject status = json.getJSONObject("status");
                                String ideacode = status.getString("code");
                                if (ideacode.equals("000")){
                                    ToastUtil.TextToast("反馈成功");
                                  IdeaTiklingActivity.this.finish();
                                }else {
                                    ToastUtil.TextToast("反馈失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("显示意见反馈的错误信息======", "" + e);
                            }
                        }
                    });
                }

                break;

        }
    }

    private void limit() {
        ideaContent.addTextChangedListener(new TextWatcher() {
            // temp holds the text seen in beforeTextChanged; the other two callbacks read its
            // length.
            private CharSequence temp;
            private int selectionStart, selectionEnd;
            boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with temp at 120 characters the label reads "280/400".
                int number = 400 - temp.length();
                ideaText.setText(number + "/" + "400");
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = ideaContent.getSelectionStart();
                selectionEnd = ideaContent.getSelectionEnd();
                // Past 400, the character just before the cursor is deleted and the text set
                // again, which runs this watcher once more. Example: 401 characters with the
                // cursor at 401 removes the range 400 to 401, leaving 400.
                if (temp.length() > 400) {
                    ToastUtil.TextToast("字数超过限制");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    ideaContent.setText(s);
                    // The cursor goes back to the position saved before the deletion, since
                    // setText would otherwise move it.
                    ideaContent.setSelection(tempSelection);
                }
            }
        });
    }

}
