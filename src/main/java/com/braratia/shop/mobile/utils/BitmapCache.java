/*
 * Loads images into ImageViews through an in-memory map of soft-referenced bitmaps keyed by file
 * path. loadImage uses the first non-empty of two paths as the key, serves a live cached bitmap at
 * once, and otherwise blanks the view and hands both paths to a BitmapLoadThread.
 * decodeSampledBitmap shrinks large files while decoding, and cacheBitmap stores bitmaps for later
 * hits.
 */
package com.braratia.shop.mobile.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity {

    public Handler handler = new Handler();
    public final String tag = getClass().getSimpleName();
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a key
     * that is present can still yield null.
     */
    private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * 缓存图片
     */
    public void cacheBitmap(String path, Bitmap bmp) {
        // Empty paths and null bitmaps are ignored; storing the same path again replaces the
        // earlier entry.
        if (!TextUtils.isEmpty(path) && bmp != null) {
            cache.put(path, new SoftReference<Bitmap>(bmp));
        }
    }

    /**
     * 一次加载图片，如果第一个路径为空，使用第二个路径
     */
    public void loadImage(final ImageView imageView, String path, final String path2,
                          final ImageLoadCallback cb) {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(path2)) {
            Log.e(tag, "no paths pass in");
        } else {
            boolean fromFirstPath;
            String cachePath;
            if (!TextUtils.isEmpty(path)) {
                fromFirstPath = true;
                cachePath = path;
            } else if (!TextUtils.isEmpty(path2)) {
                fromFirstPath = false;
                cachePath = path2;
            } else {
                return;
            }
            // If a key's bitmap was already collected, the code falls through to a fresh load, as
            // if the cache had missed.
            if (cache.containsKey(cachePath)) {
                Bitmap bmp = cache.get(cachePath).get();
                if (bmp != null) {
                    if (cb != null) {
                        // The callback runs before the bitmap is set on the view and receives
                        // path2 even when the hit came from the first path.
                        cb.onImageLoaded(imageView, bmp, path2);
                    }
                    imageView.setImageBitmap(bmp);
                    Log.d(tag, "hit cache");
                    return;
                }
            }
            // Clearing first keeps the view from showing its previous image while the load runs.
            imageView.setImageBitmap(null);
            new BitmapLoadThread(this, fromFirstPath, path, path2, cachePath, cb, imageView).start();
        }
    }

    /**
     * 按2的幂缩小采样，使宽高都不超过256后解码
     */
    public Bitmap decodeSampledBitmap(String path) throws IOException {
        Bitmap bmp = null;
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; it
        // consumes the stream, so the file is reopened below.
        BitmapFactory.decodeStream(buf, null, opt);
        buf.close();
        int scale = 0;
        int size = 256;
        // Example: 1000x600 gives 500x300 at scale 1, then 250x150 at scale 2, so inSampleSize is
        // 4.
        while (opt.outWidth >> scale > size
                || opt.outHeight >> scale > size) {//尺寸仍大于上限时继续缩小一半
            scale++;
        }
        buf = new BufferedInputStream(new FileInputStream(new File(path)));
        opt.inSampleSize = (int) Math.pow(2, scale);
        opt.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeStream(buf, null, opt);
        buf.close();
        return bmp;
    }

    /**
     * 缓存加载回调
     */
    public interface ImageLoadCallback {
        /**
         * @param params 第二个路径，用来核对视图的标签
         */
        void onImageLoaded(ImageView iv, Bitmap bmp, Object... params);
    }
}
