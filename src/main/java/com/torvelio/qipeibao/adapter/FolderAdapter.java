/*
 * Two-level album picker built on one adapter. The constructor reads every image path and its
 * folder name from MediaStore, newest modified first, and groups them into ImageBucket objects.
 * mOpened decides whether the rows are folders or the images of one folder. Tapping a folder sets
 * mOpened and redraws the list. Tapping an image compresses it with BitmapUtil.getimage, adds it
 * through Bimp.addBitmap and sends the activity a back key press.
 */
package com.torvelio.qipeibao.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.bean.ImageBucket;
import com.torvelio.qipeibao.bean.ImageItem;
import com.torvelio.qipeibao.utils.Bimp;
import com.torvelio.qipeibao.utils.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹列表: 点文件夹显示其中的图片, 点图片把它加入待发布的图片(Bimp)并回到发布/编辑页面
 */
public class FolderAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
    /*当前打开的文件夹, null 表示显示文件夹列表*/
    private ImageBucket mOpened;

    public FolderAdapter(Context context) {
        mContext = context;
        loadBuckets();
    }

    private void loadBuckets() {
        // LinkedHashMap keeps folders in the order of their first row, so the folder holding the
        // most recently modified image comes first.
        Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                // Rows whose file no longer exists are skipped before a bucket is created. This
                // means every bucket holds at least one image, which getView relies on when it
                // reads imageList.get(0) for the cover.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // The display name is the grouping key, so two directories with the same name end
                // up in one bucket.
                ImageBucket bucket = map.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    map.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mBuckets.addAll(map.values());
    }

    @Override
    public int getCount() {
        // The count follows the mode: number of folders when none is open, otherwise number of
        // images in the open folder.
        return mOpened == null ? mBuckets.size() : mOpened.imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOpened == null ? mBuckets.get(position) : mOpened.imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both modes inflate the same row layout, so one recycled view can serve either mode. The
        // click listener is replaced on every bind, so a recycled row never keeps the other mode's
        // action.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.file_image);
        TextView name = (TextView) convertView.findViewById(R.id.file_name);
        TextView count = (TextView) convertView.findViewById(R.id.file_count);
        if (mOpened == null) {
            final ImageBucket bucket = mBuckets.get(position);
            name.setText(bucket.bucketName);
            count.setText(bucket.count + "张");
            load(bucket.imageList.get(0).getImagePath(), image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpened = bucket;
                    // notifyDataSetChanged makes the list call getCount and getView again, and
                    // these now answer from the opened folder's images.
                    notifyDataSetChanged();
                }
            });
        } else {
            final ImageItem item = mOpened.imageList.get(position);
            // In image mode the file name fills the name field and the count field is cleared.
            name.setText(new File(item.getImagePath()).getName());
            count.setText("");
            load(item.getImagePath(), image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item.getImagePath());
                }
            });
        }
        return convertView;
    }

    private void load(String path, ImageView image) {
        Glide.with(mContext).load(new File(path)).placeholder(R.mipmap.item_def_gray)
                .error(R.mipmap.item_def_gray).into(image);
    }

    /**
     * 选中一张图片: 压缩保存后放进 Bimp.tempSelectBitmap, 再像返回键一样回到调起相册的页面
     */
    private void choose(String path) {
        // onKeyDown is called directly with a null event, so what happens next depends on how the
        // hosting activity handles KEYCODE_BACK. The context must be an Activity, or the cast
        // throws ClassCastException.
        Bimp.addBitmap(BitmapUtil.getimage(path));
        ((Activity) mContext).onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
