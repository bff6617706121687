/*
 * Handles the server reply to a pay-password change from ModifyPayPasswordActivity. A JSON string
 * with numeric code 0 shows the server's message and finishes the screen. Any other code or a
 * parse failure shows the message or exception text as a submit error, and an Exception payload
 * shows its message only when it has one. The progress dialog is dismissed after every branch.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class ModifyPayPasswordCallback implements Handler.Callback {

    final ModifyPayPasswordActivity activity;

    ModifyPayPasswordCallback(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ModifyPayPasswordActivity.REQUEST_COMMIT: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        // Read with getInt, so a code that is not numeric throws and is reported
                        // as a submit failure.
                        int code = obj.getInt("code");
                        String message = obj.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // finish() does not return from this method, so the dismiss after the
                            // branches still runs.
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "提交失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "提交失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if(!TextUtils.isEmpty(message)){
                        CommonUtils.showNetworkError(activity, "提交失败！", message);
                    }
                }
                // No null check here, so the activity must have shown progressDialog before the
                // request that posts REQUEST_COMMIT.
                activity.progressDialog.dismiss();
            }
            break;
            default:
                break;
        }
        return false;
    }
}
