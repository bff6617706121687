/*
 * Static helpers for external storage: mount-state checks, root paths, free-space estimates and
 * recursive delete. Free space is the StatFs count of available blocks minus a four-block reserve,
 * times the block size, measured on external storage or on the data partition depending on the
 * path.
 */
package com.braratia.shop.mobile.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    public static String path = "dzmrshop";

    /**
     * Throwing here blocks even reflective instantiation, so the class can only be used through
     * its static methods.
     */
    private StorageUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isMountedOrReadOnly() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getExternalStorageDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
    }

    public static long getAvailableExternalSize() {
        long size = 0;
        if (isExternalStorageMounted()) {
            StatFs fs = new StatFs(getExternalStoragePath());
            // Example: 1000 free blocks of 4096 bytes give 996 × 4096 = 4,079,616 bytes; fewer
            // than four free blocks give a negative size.
            long count = fs.getAvailableBlocks() - 4;
            size = fs.getBlockSize() * count;
        }
        return size;
    }

    public static long getAvailableSize(String path) {
        String bestPath;
        // Paths under the external root are measured there; any other path, including a relative
        // one, is measured on the data directory.
        if (path.startsWith(getExternalStoragePath())) {
            bestPath = getExternalStoragePath();
        } else {
            bestPath = Environment.getDataDirectory().getAbsolutePath();
        }
        StatFs fs = new StatFs(bestPath);
        long count = fs.getAvailableBlocks() - 4;
        return fs.getBlockSize() * count;
    }

    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, so an empty or unlistable directory is
            // deleted directly.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // The children are removed first because File.delete will not remove a non-empty
            // directory.
            file.delete();
        }
    }
}
