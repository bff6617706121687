package com.braratia.shop.mobile.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapSaver {
    /**
     * The image URLs of the text ViewImageLoader last loaded.
     */
    public static ArrayList<String> urls;

    /**
     * Saves the bitmap as JPEG "name.jpg" in the app's storage folder and returns that file.
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        return saveBitmap(bitmap, new File(StorageUtil.getExternalStorageDirPath(), name + ".jpg"));
    }

    /**
     * Saves the bitmap as JPEG in the given file, making its folder first, and returns that file.
     */
    public static File saveBitmap(Bitmap bitmap, File file) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            LogUtils.error(e.toString());
        }
        return file;
    }
}
