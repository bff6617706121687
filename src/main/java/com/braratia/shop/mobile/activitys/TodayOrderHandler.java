/*
 * Handles the reply to today's order summary request. Code "0" passes the Data string to
 * showSummary. A non-zero code shows the server's message, and bad JSON or a delivered Exception
 * shows the error text, all under the same query-failed title.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class TodayOrderHandler implements Handler.Callback {
    final TodayOrderActivity activity;

    TodayOrderHandler(TodayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Messages with any other what value are ignored.
            case TodayOrderActivity.REQUEST_SUMMARY: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0")) {
                            // Data is passed on unparsed, as a string.
                            String result = json.getString("Data");
                            activity.showSummary(result);
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                    "查询今日新单信息失败！", message);
                        }
                    } catch (Exception e) {
                        // Includes JSONException for missing code, message or Data keys.
                        String err = e.toString();
                        CommonUtils.showNetworkError(activity.getApplicationContext(),
                                "查询今日新单信息失败！", err);
                    }
                } else if (msg.obj instanceof Exception) {
                    String err = ((Exception) msg.obj).getMessage();
                    // No branch of this handler touches a progress dialog.
                    CommonUtils.showNetworkError(activity.getApplicationContext(),
                            "查询今日新单信息失败！", err);
                }
                break;
            }
            default:
                break;
        }
        // Returning false means the Handler's own handleMessage also runs.
        return false;
    }
}
