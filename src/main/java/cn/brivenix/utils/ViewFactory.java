package cn.brivenix.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * SKELETON (to be written by issue 4).
 */
public class ViewFactory {
    public static ImageView getImageView(Context context, String url) {
        return new ImageView(context);
    }
}
