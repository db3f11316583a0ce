package com.torvelio.qipeibao.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具: Uri 转文件路径、按比例压缩、保存待上传的图片
 */
public class BitmapUtil {

    /**
     * Uri(file:// 或 content://) 对应的文件路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated like a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // content Uris are resolved by querying the media DATA column; a null cursor, an empty
            // result or a missing column leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Any other scheme, such as http, also yields null.
        return data;
    }

    /**
     * 路径中的文件名
     */
    public static String getFilesName(String path) {
        // A null path gives "", otherwise the last name segment of the path.
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }

    /**
     * 按尺寸(不超过 800x480)再按质量(不超过 100KB)压缩图片
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight without allocating
        // pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The factor comes from the longer side: landscape width against 480, portrait height
        // against 800, and a square image keeps factor 1; e.g. 1920x1080 gives (int)(1920/480) =
        // 4, and 1080x1920 gives (int)(1920/800) = 2.
        if (w > h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0) {
            be = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so a factor of 3 decodes as 2.
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * Encodes at quality 100, then steps down by 10 while the output is over 100 KB, stopping at
     * quality 10 even if it is still larger, so there are at most ten encodings.
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The size is compared in whole kilobytes, so anything below 103424 bytes passes.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG loss;
        // if decoding fails, the uncompressed input is returned.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        return bitmap == null ? image : bitmap;
    }

    /**
     * 把图片存为 /sdcard/qipeibao/uploadimg/IMG_*.jpg, 返回文件路径("" 表示失败)
     */
    public static String saveBitmap(Bitmap bm) {
        try {
            // If the folder cannot be created, opening the stream below throws and the catch
            // returns "".
            File dir = new File(Environment.getExternalStorageDirectory() + "/qipeibao/uploadimg/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name comes from the current time down to milliseconds.
            File file = new File(dir, new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The file is written at quality 100, not through compressImage.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including unavailable storage, is reported as "" rather than null.
            return "";
        }
    }
}
