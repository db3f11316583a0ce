/*
 * Mutable holder for one picture, with separate fields for a local thumbnail path, a remote path
 * and id, and an in-memory bitmap. Nothing here links these fields together, and netImg is a
 * separate flag that is never derived from them.
 */
package com.torvelio.qipeibao.bean;

import android.graphics.Bitmap;

/**
 * 一张待上传或已上传的图片: 本地压缩后的文件(thumbnailPath)、网络图片(imagePath/imageId)
 */
public class ImageItem {
    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    private Bitmap bitmap;
    /**
     * Defaults to false, so an item on which setNetImg was never called counts as not being a
     * network image.
     */
    private boolean netImg;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isNetImg() {
        return netImg;
    }

    public void setNetImg(boolean netImg) {
        this.netImg = netImg;
    }
}
