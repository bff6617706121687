/*
 * Thin wrappers over android.util.Log: info and error write under one fixed app tag, and the
 * tagged variants let the caller choose the tag.
 */
package com.braratia.shop.mobile.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "DZMRShopApplication";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorTagged(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debugTagged(String tag, String msg) {
        Log.d(tag, msg);
    }
}
