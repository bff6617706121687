package com.braratia.shop.mobile.utils;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

class DbWriteCallback implements ResourceCache.DatabaseAction {
    final ResourceCache outer;
    final String text;
    final int start;
    final int limit;
    final String value;

    DbWriteCallback(ResourceCache resourceCache, String text, int start, int limit, String value) {
        outer = resourceCache;
        this.text = text;
        this.start = start;
        this.limit = limit;
        this.value = value;
    }

    @Override
    public Object execute(SQLiteDatabase obj) {
        return executeWrite(obj);
    }

    public JSONException executeWrite(SQLiteDatabase db) {
        JSONException result = null;
        try {
            outer.insertJsonValues(db, text, start, limit, value);
        } catch (JSONException ex) {
            result = ex;
        }

        return result;
    }
}
