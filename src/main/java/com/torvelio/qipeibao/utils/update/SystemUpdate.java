/*
 * Downloads the install package named by UpDataData.uploadurl into AppConfig.DEFAULT_SAVE_APK_PATH
 * through xUtils, then hands the saved file to the system installer. updateSystem builds the
 * request and owns the download callback. Its success path is the only caller of install, which
 * picks a content URI or a file URI depending on the Android version.
 */
package com.torvelio.qipeibao.utils.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.torvelio.qipeibao.grobal.AppConfig;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 系统升级: 下载新版本安装包到 AppConfig.DEFAULT_SAVE_APK_PATH, 下载完成后交给系统安装
 */
public class SystemUpdate {
    private Context mContext;

    public SystemUpdate(Context context) {
        // 下载在界面关闭后继续, 所以使用应用的 Context
        mContext = context.getApplicationContext();
    }

    /**
     * @param isAuto 是否自动检查(自动检查时不提示开始下载)
     * @param data   新版本信息
     */
    public void updateSystem(boolean isAuto, UpDataData data) {
        File dir = new File(AppConfig.DEFAULT_SAVE_APK_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the text after the last '/', so ".../app-release.apk" is saved as
        // "app-release.apk". A url with no '/' gives lastIndexOf -1, so the whole string becomes
        // the name.
        String name = data.uploadurl.substring(data.uploadurl.lastIndexOf('/') + 1);
        RequestParams params = new RequestParams(data.uploadurl);
        params.setSaveFilePath(new File(dir, name).getAbsolutePath());
        // Auto-rename off keeps that exact name, and auto-resume off starts every download from
        // the beginning.
        params.setAutoRename(false);
        params.setAutoResume(false);
        if (!isAuto) {
            ToastUtil.TextToast("正在下载新版本...");
        }
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.TextToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 交给系统安装程序
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a plain file URI may not be passed to another app, so a content URI
            // is built instead. The authority must match a FileProvider declared for this package,
            // or getUriForFile throws.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because mContext is the application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
