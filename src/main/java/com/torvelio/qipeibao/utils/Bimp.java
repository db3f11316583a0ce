/*
 * Keeps the image slots of the publish/edit page in one static list that every caller shares.
 * While the list is shorter than PublicWay.num, index 0 holds an empty placeholder item for the
 * add cell. addBitmap wraps a bitmap, saves it to a file through BitmapUtil.saveBitmap and passes
 * it to add. checkAddSlot puts the placeholder back at index 0 whenever there is room and it is
 * missing.
 */
package com.torvelio.qipeibao.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torvelio.qipeibao.bean.ImageItem;

import java.util.ArrayList;

/**
 * 发布/编辑页面当前选中的图片(第0格为添加按钮)
 */
public class Bimp {
    /**
     * Index 0 is the placeholder only while the list is below PublicWay.num.
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * 没有图片的格子(添加按钮)
     */
    public static boolean isEmptySlot(ImageItem item) {
        // An item counts as the placeholder only if it is not a network image and has no bitmap,
        // image path or thumbnail path.
        return !item.isNetImg() && item.getBitmap() == null && TextUtils.isEmpty(item.getImagePath())
                && TextUtils.isEmpty(item.getThumbnailPath());
    }

    /**
     * 第0格为添加按钮, 图片满4张时第0格也放图片
     */
    public static void checkAddSlot() {
        // The second condition stops repeated calls from stacking placeholders; e.g. [add, a, b]
        // is left alone, while [a, b, c] becomes [add, a, b, c] if the limit is above 3.
        if (tempSelectBitmap.size() < PublicWay.num
                && (tempSelectBitmap.isEmpty() || !isEmptySlot(tempSelectBitmap.get(0)))) {
            ImageItem add = new ImageItem();
            add.setNetImg(false);
            add.setThumbnailPath("");
            add.setImagePath("");
            tempSelectBitmap.add(0, add);
        }
    }

    /**
     * 放进一张图片, 已有4格时它占用第0格(添加按钮)
     */
    public static void add(ImageItem item) {
        // At the limit the new image overwrites index 0, the placeholder, instead of growing the
        // list; if PublicWay.num were 4, [add, a, b, c] becomes [d, a, b, c].
        if (tempSelectBitmap.size() == PublicWay.num) {
            tempSelectBitmap.set(0, item);
        } else {
            tempSelectBitmap.add(item);
        }
    }

    /**
     * 放进一张本地图片(压缩后的图存为文件, 上传时用)
     */
    public static void addBitmap(Bitmap bitmap) {
        ImageItem item = new ImageItem();
        item.setNetImg(false);
        item.setBitmap(bitmap);
        // saveBitmap returns "" on failure, but the item still holds the bitmap, so isEmptySlot
        // does not treat it as the placeholder.
        item.setThumbnailPath(BitmapUtil.saveBitmap(bitmap));
        add(item);
    }
}
