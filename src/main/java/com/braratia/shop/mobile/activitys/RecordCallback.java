/*
 * Updates RecordActivity's red-dot flag from the server's reply. When a JSON string reply has code
 * "0", a Result of "true" in any case turns the dot on and anything else turns it off; the menu
 * adapter is then told to refresh. Other codes leave the flag unchanged and parse errors are only
 * logged. An Exception payload is ignored, so no failure is shown to the user.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class RecordCallback implements Handler.Callback {

    final RecordActivity activity;

    RecordCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RecordActivity.REQUEST_RED_DOT_PROMPT: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        if (code.equals("0")) {
                            String result = obj.getString("Result").toLowerCase();
                            // Example: "TRUE" becomes "true" and sets the flag; "1" or "yes" clear
                            // it.
                            if (result.equals("true")) {
                                activity.showRedDot = true;
                            } else {
                                activity.showRedDot = false;
                            }
                            // Makes the list rebind its rows so a change to showRedDot becomes
                            // visible.
                            activity.menuAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                }

            }
            break;


            default:
                break;
        }
        return false;
    }
}
