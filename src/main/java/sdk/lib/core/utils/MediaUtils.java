package sdk.lib.core.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image and media helpers of the customer-service pages.
 */
public class MediaUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads the image off the main thread and shows it; an image that can't be had leaves the
     * view as it is.
     */
    public void loadImage(final ImageView imageView, String url) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
                    }
                }
            }
        });
    }

    /**
     * A video picked as a document ("video:<id>") becomes the media store's own Uri of that video;
     * a Uri that is not a document throws IllegalArgumentException.
     */
    public static Uri convertVideoUri(Uri uri, Context context) {
        String documentId = DocumentsContract.getDocumentId(uri);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(documentId.substring(documentId.indexOf(':') + 1)));
    }
}
