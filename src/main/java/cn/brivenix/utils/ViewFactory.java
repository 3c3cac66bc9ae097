/*
 * Makes one cropping ImageView per banner url. The view returns at once and the image arrives
 * later, so ImageLoader must already be configured, or Universal Image Loader throws.
 */
package cn.brivenix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner views, filled by Universal Image Loader (configured by HomeFragment.initImageLoader).
 */
public class ViewFactory {
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
