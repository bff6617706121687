/*
 * Database action that writes one JSON reply for a key and a start/limit window through
 * ResourceCache.insertJsonValues. execute reports the outcome as its return value: null on
 * success, or the JSONException caught from the insert rather than thrown.
 */
package com.braratia.shop.mobile.utils;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

class DbWriteCallback implements ResourceCache.DatabaseAction {
    final ResourceCache cache;
    final String key;
    final int start;
    final int limit;
    final String reply;

    DbWriteCallback(ResourceCache resourceCache, String key, int start, int limit, String reply) {
        cache = resourceCache;
        this.key = key;
        this.start = start;
        this.limit = limit;
        this.reply = reply;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return executeWrite(db);
    }

    public JSONException executeWrite(SQLiteDatabase db) {
        JSONException result = null;
        try {
            cache.insertJsonValues(db, key, start, limit, reply);
        } catch (JSONException ex) {
            result = ex;
        }

        return result;
    }
}
