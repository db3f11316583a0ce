/*
 * Shows an update prompt in a dialog-styled window. initData reads the version, release notes and
 * download address from the launching intent, prints them, and packs them into an UpDataData. The
 * confirm button hands that data to SystemUpdate.updateSystem and closes, while the cancel button
 * only closes. Touches outside the window do not dismiss it.
 */
package com.torvelio.qipeibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.base.BaseActivity;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.StatusBarUtil;
import com.torvelio.qipeibao.utils.ToastUtil;
import com.torvelio.qipeibao.utils.update.SystemUpdate;
import com.torvelio.qipeibao.utils.update.UpDataData;

/**
 程序升级对话框提示
 * */

public class UpdateActivity extends BaseActivity {
    //手动绑定更新提示文本
    @Bind(R.id.updata_contentText_tv)
    TextView mUpdataContentTextTv;
    //取消更新的按钮
    @Bind(R.id.updata_cancel_btn)
    Button mUpdataCancelBtn;
    //更新 的按钮
    @Bind(R.id.updata_confirm_btn)
    Button mUpdataConfirmBtn;
    private LinearLayout shoulayout;
    /**
     * Filled by initData during onCreate and read by the confirm button.
     */
    UpDataData up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置整个提示窗体占屏幕的90%
        setContentView(R.layout.act_update);
        ButterKnife.bind(this);
        shoulayout= (LinearLayout) findViewById(R.id.updata_cancel_layout);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The window takes 90% of the display width, for example 972px on a 1080px display, and is
        // drawn at 95% opacity.
        p.width = (int) (display.getWidth() * 0.9);
        p.alpha = 0.95f;
        getWindow().setAttributes(p);     //设置生效
        //点击空白dialog不关闭
        this.setFinishOnTouchOutside(false);
        // Runs after ButterKnife.bind, which it needs because it writes into mUpdataContentTextTv.
        initData();



        //通过PreferencesUtil获得版本号
        String versions = (String) PreferencesUtil.get(this, "VERSION", "5.0");
        //例如5.1,需要取整；取完后是5
        int dot = versions.indexOf('.');
        int huoqu = Integer.valueOf(dot >= 0 ? versions.substring(0, dot) : versions).intValue();
        //小于5的版本
        if (huoqu<5){
            // Only versions below 5 get the status bar colour; 5 and above leave it as is.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.main_top_tab_color_bai));
        }
    }


    /**
     * 取到启动本界面时传递过来的数据。
     */
    public void initData(){
        Intent intent = getIntent();
        String version = intent.getStringExtra("version");
        String release_notes = intent.getStringExtra("release_notes");
        String uploadurl = intent.getStringExtra("uploadurl");
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("汽配宝APP\n");
        // A missing extra comes back as null, which string concatenation prints as the word null.
        mBuffer.append("版本号："+version+"\n");
        mBuffer.append("更新说明："+release_notes+"\n");

        mUpdataContentTextTv.setText(mBuffer);

        up = new UpDataData();
        up.version = version;
        up.release_notes = release_notes;
        up.uploadurl = uploadurl;
    }



    @OnClick({R.id.updata_cancel_btn, R.id.updata_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updata_confirm_btn:       //现在更新的点击事件
                if(up==null){
                    ToastUtil.TextToast("下载失败");
                }else{
                    SystemUpdate systemUpdate = new SystemUpdate(UpdateActivity.this);
                    // The first argument is passed as false, and the screen finishes right after
                    // this in both branches.
                    systemUpdate.updateSystem(false,up);
                }

                finish();   //关闭当前的窗体
                break;
            case R.id.updata_cancel_btn:        //暂时不更新的点击事件：
                finish();       //关闭当前的窗体
                break;
        }
    }
}
