/*
 * Loads an image on a new thread and posts the decoded bitmap to the view, so the bitmap is set on
 * the UI thread. Text that starts with '/' is opened as a file, and anything else goes through
 * java.net.URL. Failures are only logged, and the view keeps what it showed.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /** url: http, file: or a path. */
    public static void load(Context context, ImageView view, String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding works or throws.
                try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("ImageLoader", "no image at " + url, e);
                }
            }
        }).start();
    }
}
