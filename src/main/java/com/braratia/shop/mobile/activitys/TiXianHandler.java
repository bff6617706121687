/*
 * Shows the account balance from the balance query reply. A code of 0 puts data.money into the
 * balance view. Parse errors, and delivered Exceptions that carry a message, show a load-failed
 * error.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class TiXianHandler implements Handler.Callback {
    final TiXianActivity activity;

    TiXianHandler(TiXianActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TiXianActivity.REQUEST_CODE: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        // Code is read with getInt; a non-zero code leaves the view unchanged and
                        // shows nothing.
                        int code = json.getInt("code");
                        if (code == 0) {
                            json = json.getJSONObject("data");
                            String balanceText = json.getString("money");
                            // An empty money string is shown as "0" rather than as a blank view.
                            if (balanceText.equals("")) {
                                activity.balanceView.setText("0");
                            } else {
                                activity.balanceView.setText(balanceText);
                            }
                        }
                    } catch (Exception e) {
                        // Covers bad JSON as well as a missing data object or money key.
                        LogUtils.error(e.toString());
                        CommonUtils.showNetworkError(activity, "获取信息失败！", e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String err = ((Exception) msg.obj).getMessage();
                    // An Exception with a null or empty message is dropped silently.
                    if (!TextUtils.isEmpty(err)) {
                        CommonUtils.showNetworkError(activity, "获取信息失败！", err);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage see the message too.
        return false;
    }
}
