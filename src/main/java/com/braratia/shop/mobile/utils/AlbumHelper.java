/*
 * A lazily built singleton that reads every image row from MediaStore and groups the rows into
 * AlbumFolder lists. init must supply a ContentResolver before the first getFolders. The result is
 * cached in folders and shared by all callers until a refresh.
 */
package com.braratia.shop.mobile.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.braratia.shop.mobile.upload.AlbumFolder;
import com.braratia.shop.mobile.upload.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images from MediaStore, grouped by folder.
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver resolver;
    private List<AlbumFolder> folders;

    public static AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The folders read at the first call, or read again when refresh is set. A photo's uri is
     * its content URI, its path the file.
     */
    public List<AlbumFolder> getFolders(boolean refresh) {
        if (folders != null && !refresh) {
            return folders;
        }
        // A LinkedHashMap keyed by bucket id keeps folders in the order their first row appears,
        // and with the newest-first sort a folder's place follows its newest photo. For example,
        // rows A(bucket x), B(y), C(x) give [x: A, C], [y: B].
        Map<String, AlbumFolder> byBucket = new LinkedHashMap<String, AlbumFolder>();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 file path, 2 bucket id, 3 bucket
                // name. Grouping by id keeps two folders with the same name apart.
                AlbumFolder folder = byBucket.get(c.getString(2));
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.folderName = c.getString(3);
                    folder.photos = new ArrayList<PhotoItem>();
                    byBucket.put(c.getString(2), folder);
                }
                PhotoItem item = new PhotoItem();
                item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString();
                item.path = c.getString(1);
                folder.photos.add(item);
                folder.photoCount++;
            }
            c.close();
        }
        // A null cursor yields an empty list, which is cached like any other result.
        folders = new ArrayList<AlbumFolder>(byBucket.values());
        return folders;
    }
}
