/*
 * Stateless singleton that builds one Picasso request per call and binds it to the given view.
 */
package cn.brivenix.view;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images into ImageViews through Picasso.
 */
public class PicassoLoader {
    /**
     * Scale the image to fill the view, cropping what overflows.
     */
    public static final int CENTER_CROP = 1;
    private static final PicassoLoader instance = new PicassoLoader();

    public static PicassoLoader getInstance() {
        return instance;
    }

    /**
     * Shows placeholderId while loading and errorId when the url fails. A rotation of 0 leaves
     * the image upright.
     */
    public void displayImage(Context context, String url, ImageView imageView, int placeholderId, int errorId,
                             int scaleType, float rotation) {
        RequestCreator request = Picasso.with(context).load(url).placeholder(placeholderId).error(errorId);
        if (scaleType == CENTER_CROP) {
            // fit waits until the view is measured and resizes the image to it, which centerCrop
            // needs; any other scaleType skips both.
            request.fit().centerCrop();
        }
        // The rotation is in degrees.
        request.rotate(rotation).into(imageView);
    }
}
