package com.braratia.shop.mobile.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.braratia.shop.mobile.dao.DatabaseOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite cache on the table "resource" (key, value, position, time in seconds): saved values and
 * the rows of paged server lists, one list element per row, keyed by the list's url.
 */
public class ResourceCache {

    public interface ResultListener {
        /**
         * Called on the main thread with the what given to fetchPageSigned, or -100 on failure.
         */
        void onResult(int result);
    }

    interface DatabaseAction {
        Object execute(SQLiteDatabase db);
    }

    private static final String TABLE = "resource";

    private final DatabaseOpenHelper helper;
    private final SQLiteDatabase db;
    private final ResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResourceCache(Context context, ResultListener listener) {
        helper = new DatabaseOpenHelper(context);
        db = helper.getWritableDatabase();
        this.listener = listener;
    }

    public String getLocalValue(String key) {
        Cursor c = db.rawQuery("SELECT value FROM resource WHERE key = ? ORDER BY position LIMIT 1", new String[]{key});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void saveLocalValue(String key, String value) {
        db.delete(TABLE, "key = ?", new String[]{key});
        db.insert(TABLE, null, row(key, value, 0));
    }

    /**
     * Rows (_id, value) of the list at url in positions offset .. offset+count-1, at most maxRows of
     * them, in position order.
     */
    public Cursor queryRangeWithToken(String url, int offset, int count, int maxRows) {
        return db.rawQuery("SELECT _id, value FROM resource WHERE key = ? AND position >= ? AND position < ?"
                        + " ORDER BY position LIMIT ?",
                new String[]{url, String.valueOf(offset), String.valueOf(offset + count), String.valueOf(maxRows)});
    }

    /**
     * Drops the cached rows of the list at url from position start to its end, so that the next
     * read comes from the server. Every caller passes -3 as end: the range is open at its end.
     */
    public void deleteRange(String url, int start, int end) {
        db.delete(TABLE, "key = ? AND position >= ?", new String[]{url, String.valueOf(start)});
    }

    /**
     * Fetches page (from 1) of size rows in the background, adding PageIndex, PageSize and the
     * sign to url, and stores the reply's Data array at positions (page-1)*size on.
     */
    public void fetchPageSigned(final String url, final int page, final int size, final int what) {
        new Thread() {
            @Override
            public void run() {
                String pageUrl = url + (url.contains("?") ? "&" : "?") + "PageIndex=" + page + "&PageSize=" + size;
                pageUrl += "&sign=" + CommonUtils.buildUrlSign(pageUrl);
                int result = -100;
                try {
                    String reply = HttpHelper.fetchString(pageUrl);
                    db.beginTransaction();
                    try {
                        Object error = new DbWriteCallback(ResourceCache.this, url, (page - 1) * size, size, reply).execute(db);
                        if (error == null) {
                            db.setTransactionSuccessful();
                            result = what;
                        } else {
                            LogUtils.errorTagged("ResourceCache", error.toString());
                        }
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    LogUtils.errorTagged("ResourceCache", e.toString());
                }
                final int delivered = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(delivered);
                    }
                });
            }
        }.start();
    }

    /**
     * Replaces the rows at positions start .. start+limit-1 of key with the elements of the
     * reply's Data array; a reply whose code is not 0 is an error.
     */
    void insertJsonValues(SQLiteDatabase db, String key, int start, int limit, String reply) throws JSONException {
        JSONObject json = new JSONObject(reply);
        if (!"0".equals(json.optString("code"))) {
            throw new JSONException(json.optString("message"));
        }
        JSONArray rows = json.getJSONArray("Data");
        db.delete(TABLE, "key = ? AND position >= ? AND position < ?",
                new String[]{key, String.valueOf(start), String.valueOf(start + limit)});
        for (int i = 0; i < rows.length(); i++) {
            db.insert(TABLE, null, row(key, rows.get(i).toString(), start + i));
        }
    }

    public void close() {
        helper.close();
    }

    private static ContentValues row(String key, String value, int position) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("position", position);
        values.put("time", now());
        return values;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
