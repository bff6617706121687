/*
 * Handles the read-state query reply for the system message screen. On code "0" it stores the
 * lower-cased IsReadState flag and calls loadMessages. A non-zero code, bad JSON or a delivered
 * Exception shows a query-failed error and dismisses the progress dialog.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class SystemMessageQueryHandler implements Handler.Callback {
    final SystemMessageActivity activity;

    SystemMessageQueryHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Logged before the type check, so an Exception payload is logged through its
                // toString.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0")) {
                            // Stored lower-cased, so "False" becomes "false"; loadMessages runs
                            // only after the flag is set.
                            activity.pointFlag = json.getString("IsReadState").toLowerCase();
                            activity.loadMessages();
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                    "查询失败！", message);
                            // On success the progress dialog stays open here; only the error paths
                            // close it.
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSONException for a malformed body or for missing code, message
                        // or IsReadState keys.
                        String err = e.toString();
                        CommonUtils.showNetworkError(activity.getApplicationContext(), "查询失败！", err);
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    String err = ((Exception) msg.obj).getMessage();
                    CommonUtils.showNetworkError(activity.getApplicationContext(), "查询失败！", err);
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning false hands the message on to the Handler's own handleMessage.
        return false;
    }
}
