/*
 * Watches a content URI and, on each change, reads the newest SMS from the configured sender
 * received in the last minute, extracts a verification code from its body and posts the code to
 * the handler.
 */
package com.braratia.shop.mobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class SmsObserver extends ContentObserver {

    Handler handler;
    Context context;
    public SmsObserver(Context context,Handler handler) {
        super(handler);
        this.handler = handler;
        this.context =context;
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        queryRecentSms();
    }

    /**
     * 查询最近一分钟内的短信来填写验证码
     */
    public void queryRecentSms() {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{"body"};
        // Example: at time 1,000,000 ms the cutoff is 940,000, so only messages dated after that
        // match.
        String selection = " address like '"+AppConfig.smsSpCodeDefault+"' and date >  " + (System.currentTimeMillis() - 60*1000);
        Cursor cursor = contentResolver.query(AppConfig.smsContentUri, projection, selection, null, "date desc");
        if (null == cursor) {
            return;
        }
        // Only the first row is used, which is the newest because of the date desc order; when
        // nothing matches, nothing is sent.
        if (cursor.moveToNext()) {
            String smsBody = cursor.getString(cursor.getColumnIndex("body"));
            String code = CommonUtils.extractSmsCode(smsBody);
            Message msg = new Message();
            msg.what = -1;
            msg.obj = code;
            handler.sendMessage(msg);
        }
        cursor.close();
    }
}
