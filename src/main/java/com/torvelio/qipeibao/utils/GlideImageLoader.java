/*
 * Image loader for the youth banner library that draws each banner page with Glide. An empty path
 * shows a fixed gray default image. Any other path is loaded by Glide, with a gray avatar
 * placeholder shown until the image arrives.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvelio.qipeibao.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path.equals("") || TextUtils.isEmpty((CharSequence) path)) {
            imageView.setImageResource(R.mipmap.item_details_def_gray);
        } else {
            Glide.with(context)
                    .load(path)
                    .placeholder(R.mipmap.mine_avatar_def_gray)
                    .into(imageView);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
