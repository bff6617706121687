/*
 * A String reply is parsed as JSON, and only code "0" counts as success. Any other code shows the
 * server's message in an error dialog titled "查询失败！", and a parse failure or missing field shows
 * the exception text instead. An Exception reply shows its message, or nothing when that message
 * is null or empty. No progress dialog is closed here.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

/**
 * Handles the earnings totals reply, what 1: its "Data" goes to updateEarnings.
 */
class EarningsQueryCallback implements Handler.Callback {

    final EarningsQueryActivity activity;

    EarningsQueryCallback(EarningsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EarningsQueryActivity.REQUEST_TOTALS: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            EarningsQueryActivity.updateEarnings(activity, obj.getString("Data"));
                        } else {
                            CommonUtils.showNetworkError(activity, "查询失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "查询失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "查询失败！", message);
                    }
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
