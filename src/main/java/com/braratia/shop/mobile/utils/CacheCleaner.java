/*
 * Deletes and measures the app's local storage. Each clear method hands a directory to one
 * recursive delete helper, and clearAll runs them in turn before deleting any extra paths the
 * caller passes. getTotalCacheSize adds up the database files, the external files directory and
 * the StorageUtil storage directory, then renders the total with formatSize. clearStaleData
 * removes every database except dzmrshop.db, empties that database's resource table and deletes
 * the same two external directories. All work runs on the calling thread.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.braratia.shop.mobile.DZMRShopApplication;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @类描述：缓存清理
 */
public class CacheCleaner {
    /** * @方法描述：清除App缓存 */
    public static void clearCacheDir(Context context) {
        // The cache directory itself is removed along with its contents, not only emptied.
        deleteRecursively(context.getCacheDir());
    }

    /**
     * @方法描述：清除Databases
     */
    @SuppressLint("SdCardPath")
    public static void clearDatabases(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteRecursively(file);
    }

    /**
     * @方法描述：清除Sp文件
     */
    @SuppressLint("SdCardPath")
    public static void clearSharedPrefs(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteRecursively(file);
    }

    /** * @方法描述：删除数据库 */
    public static void deleteDatabase(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /** * @方法描述：清除File文件 */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * @方法描述：清除外部缓存
     */
    public static void clearExternalCache(Context context) {
        // External cache is only touched when external storage is reported as mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /** * @方法描述：通过路径删除文件 */
    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }

    /** * @方法描述：缓存清除 */
    public static void clearAll(Context context, String... filePaths) {
        // Order is fixed: internal cache, external cache, databases, shared preferences, files,
        // then each caller path; with no extra paths the loop does nothing.
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);

        for (String f : filePaths) {
            deletePath(f);
        }
    }

    // 递归删除目录
    private static void deleteRecursively(File f) {
        // Missing paths are ignored, so calling the clear methods twice is harmless.
        if (!f.exists()) {
            return;
        }

        // A plain file has no listing and is just deleted below.
        File files[] = f.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are emptied first because a directory can only be deleted once it
                // has no entries; the delete call after the recursion then finds the directory
                // already gone.
                if (file.isDirectory()) {
                    deleteRecursively(file);
                }
                file.delete();
            }
        }
        f.delete();
    }

    /**
     * 方法描述：获得缓存目录大小和（外部文件目录+缓存目录+数据库缓存大小）
     */
    public static String getTotalCacheSize() {
        long size = 0;
        // When AppConfig.showGuide is false nothing is measured and the result is 0.00B.
        if (AppConfig.showGuide) {
            File appCacheDir = new File(StorageUtil.getExternalStorageDirPath());
            File fileDir = DZMRShopApplication.instance.getExternalFilesDir(null);
            String[] databases = DZMRShopApplication.instance.databaseList();
            // 获取当前应用的数据库列表
            for (int i = 0; i < databases.length; i++) {
                String databaseName = databases[i];
                // 数据库文件的保存路径: /data/data/应用包名/databases/
                File dbFile = DZMRShopApplication.instance.getDatabasePath(databaseName);
                // 获取数据库文件的大小
                size += dbFile.length();
            }
            try {
                // If measureSize throws, size still holds only the database total, and the final
                // return formats that.
                size = measureSize(fileDir) + size + measureSize(appCacheDir);
                return formatSize(size);
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
        return formatSize(size);
    }

    /**
     * 迭代计算目录文件大小
     */
    public static long sumDirectorySize(File directory) throws Exception {
        long totalSize = 0;
        File f[] = directory.listFiles();
        for (File file : f) {
            if (file.isDirectory()) {
                totalSize += sumDirectorySize(file);
            } else {
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    /** * @方法描述：迭代计算目录文件大小 */
    public static long measureSize(File file) {
        // A missing path counts as 0, a regular file counts its length, and a directory sums its
        // entries recursively.
        long size = 0;
        if (file.exists()) {
            if (file.isFile()) {
                size += file.length();
            } else {
                File[] fileList = file.listFiles();
                for (File f : fileList) {
                    size += measureSize(f);
                }
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // The #.00 pattern always gives two decimals and no forced leading zero: 1536 bytes
        // becomes 1.5 and prints as 1.50KB, and 512 bytes prints as 512.00B.
        DecimalFormat format = new DecimalFormat("#.00");

        // Zero and negative sizes both map to the fixed text 0.00B.
        if (size <= 0) {
            return "0.00B";
        } else if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1048576) {// 1MB
            return format.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {// 1 GB
            return format.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return format.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }


    public static void clearStaleData() {
        // Paths are resolved before anything is deleted; the storage directory is the same one
        // getTotalCacheSize measures.
        File fileDir = DZMRShopApplication.instance.getExternalFilesDir(null);
        File cacheDir = new File(StorageUtil.getExternalStorageDirPath());
        String[] database = DZMRShopApplication.instance.databaseList();
        // 获取当前应用的数据库列表并删除无用数据库
        for (int i = 0; i < database.length; i++) {
            if (!database[i].equals("dzmrshop.db")) {
                File dbFile = DZMRShopApplication.instance.getDatabasePath(database[i]);
                if (dbFile != null && dbFile.exists()) {
                    dbFile.delete();
                }
            }
        }

        // 清空资源表，并删除外部文件目录和缓存目录
        File databaseFile = DZMRShopApplication.instance.getDatabasePath("dzmrshop.db");
        // The kept database must already exist, because openDatabase here is given no create flag.
        clearResourceTable(databaseFile.getPath());
        deleteRecursively(fileDir);
        deleteRecursively(cacheDir);
    }

    /**
     * 清空指定数据库中的 [资源] 表
     *
     * @param dbPath 数据库路径
     */
    public static void clearResourceTable(String dbPath) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // A null where clause makes delete remove every row of the resource table; the table
        // itself stays.
        db.delete("resource", null, new String[]{});
        db.close();
    }
}
