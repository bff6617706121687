package com.braratia.shop.mobile.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Decodes one image for BitmapCache off the UI thread, caches it under cachePath and hands it to
 * the callback on the cache's handler.
 */
class BitmapLoadThread extends Thread {
    final BitmapCache cache;
    final boolean fromFirstPath;
    final String path2;
    final String cachePath;
    final BitmapCache.ImageLoadCallback cb;
    final ImageView imageView;

    BitmapLoadThread(BitmapCache cache, boolean fromFirstPath, String path, String path2, String cachePath,
                     BitmapCache.ImageLoadCallback cb, ImageView imageView) {
        this.cache = cache;
        this.fromFirstPath = fromFirstPath;
        this.path2 = path2;
        this.cachePath = cachePath;
        this.cb = cb;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bmp = decode(cachePath);
        // A first path that cannot be read falls back to the second one.
        if (bmp == null && fromFirstPath && !TextUtils.isEmpty(path2)) {
            bmp = decode(path2);
        }
        cache.cacheBitmap(cachePath, bmp);
        final Bitmap result = bmp;
        cache.handler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onImageLoaded(imageView, result, path2);
                }
            }
        });
    }

    private Bitmap decode(String path) {
        try {
            return cache.decodeSampledBitmap(path);
        } catch (IOException e) {
            Log.e(cache.tag, e.toString());
            return null;
        }
    }
}
