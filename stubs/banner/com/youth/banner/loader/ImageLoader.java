// Stand-in for com.youth.banner.loader.ImageLoader of the youth "banner" library (not served by any registry):
// how the Banner makes and fills the view of each picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the picture at path (whatever the app passed to Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
