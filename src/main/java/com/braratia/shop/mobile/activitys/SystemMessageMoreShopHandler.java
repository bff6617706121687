/*
 * Drives a two-step load for the more-shops message screen on the activity's looper. A what 1
 * reply stores the read-state flag and queues the shop-list request back to this same handler as
 * what 2. A what 2 reply stores the shop JSON and starts loading messages. A non-zero code, a
 * parse failure or a delivered Exception at either step shows a query-failed error and dismisses
 * the progress dialog, which ends the chain.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class SystemMessageMoreShopHandler implements Handler.Callback {
    final SystemMessageMoreShopActivity activity;

    SystemMessageMoreShopHandler(SystemMessageMoreShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Logging uses toString before the type check, so an Exception payload is logged
                // the same way as a response string.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0")) {
                            // Stored lower-cased, so a reply of "True" or "TRUE" is kept as
                            // "true".
                            activity.pointFlag = json.getString("IsReadState").toLowerCase();
                            // The second request is sent only after the flag is stored, and its
                            // reply comes back here with what 2; the progress dialog stays open
                            // across both requests.
                            HttpQueue.get(activity.buildShopListUrl(), activity.handler,
                                    2);
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                    "查询失败！", message);
                            // Only the failure paths dismiss the dialog; on success it is left
                            // showing for the next step.
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the body is not valid JSON or lacks code, message or
                        // IsReadState.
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
            case 2: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0")) {
                            // Data is kept as the raw JSON string, and loadMessages is called only
                            // after it has been set.
                            activity.topShopsJson = json.getString("Data");
                            activity.loadMessages();
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                    "查询失败！", message);
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // A missing Data key or a malformed body lands here.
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
        // Returning false leaves the message for the Handler's own handleMessage as well.
        return false;
    }
}
