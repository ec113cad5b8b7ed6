// Stand-in for Glide (com.bumptech.glide.Glide), as the native splash uses it: with(context).load(url).into(imageView)
// fetches the URL on a worker thread, decodes it and sets the bitmap on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Glide {
    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView imageView) {
        final String imageUrl = url;
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + imageUrl, e);
            }
        }).start();
    }
}
