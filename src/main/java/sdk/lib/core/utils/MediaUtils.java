package sdk.lib.core.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image and media helpers of the customer-service pages.
 */
public class MediaUtils {

    public void loadImage(ImageView imageView, String url) {
    }

    public static Uri convertVideoUri(Uri uri, Context context) {
        return uri;
    }
}
