/*
 * Folder picker screen: shows the photo folders in a grid through FolderAdapter, and on the back
 * key or the cancel button returns to the screen that opened it. The four saved preferences read
 * in onCreate decide where it returns. A type of "1" goes to ReleaseinfoActivity and "2" goes to
 * BianjiActivity, and the back key also hands the saved id, user and content to BianjiActivity.
 * After starting the target screen, the current one always finishes itself.
 */
package com.torvelio.qipeibao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torvelio.qipeibao.adapter.FolderAdapter;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.Res;
import com.torvelio.qipeibao.utils.StatusBarUtil;

/**
 * 文件夹选择页面
 */
public class ImageFile extends BaseActivity{
    private Context mContext;
    private FolderAdapter folderAdapter;
    private Button bt_cancel;
    private String type;//判断从发布页面调起的，还是编辑调起的
    /**
     * Saved under "xiangceid" and passed on as "id" when the back key returns to BianjiActivity.
     */
    private String id;
    private String user;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("plugin_camera_image_file"));
        mContext=this;
        bt_cancel=(Button)findViewById(Res.getWidgetID("cancel"));
        bt_cancel.setOnClickListener(new CancelListener());
        GridView gridView = (GridView) findViewById(Res.getWidgetID("fileGridView"));
        TextView tv = (TextView) findViewById(Res.getWidgetID("headerTitle"));
        tv.setText(Res.getString("photo"));
        // Each preference defaults to "1", so with nothing saved the type is "1" and both the back
        // key and cancel lead to ReleaseinfoActivity.
        type  = (String) PreferencesUtil.get(this,"xiangce","1");
        id=(String)PreferencesUtil.get(this,"xiangceid","1");
        user=(String)PreferencesUtil.get(this,"xiangceidtype","1");
        content=(String)PreferencesUtil.get(this,"xiangceidcontent","1");
        folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
        // VERSION defaults to "5". Integer.valueOf throws NumberFormatException if the stored text
        // is not a number, and only values below 5 get the translucent status bar.
        String versionos = (String) PreferencesUtil.get(this,"VERSION", "5");
        int res = Integer.valueOf(versionos);
        if (res < 5) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key falls through to return true, so every key event is consumed here. A back
        // press whose type is neither "1" nor "2" does nothing and the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(mContext, ReleaseinfoActivity.class);
                startActivity(intent);
                finish();
            }else if(type.equals("2")){
                // The bundle carries "qin" = "2" plus the saved id, user and content for
                // BianjiActivity to read.
                Bundle bundle = new Bundle();
                bundle.putString("qin", "2");
                bundle.putString("id", id);
                bundle.putString("user", user);
                bundle.putString("content", content);
                gotoActivity(bundle, BianjiActivity.class);
                finish();
            }
        }
        return true;
    }
    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(type.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(mContext, ReleaseinfoActivity.class);
                startActivity(intent);
                finish();
            }else if(type.equals("2")){
                // Unlike the back key, cancel starts BianjiActivity with a bare Intent and no
                // extras.
                Intent intent = new Intent();
                intent.setClass(mContext,BianjiActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
