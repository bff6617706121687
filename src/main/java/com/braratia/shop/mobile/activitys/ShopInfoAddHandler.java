/*
 * Handles the reply to the shop-information submit request on the activity's looper. A JSON reply
 * with code "0" opens PerfectInformationActivity with the new shop id. Any other code, a parse
 * failure or a delivered Exception shows a submit-failed error. After all three outcomes, the
 * activity's progress dialog is closed and cleared.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class ShopInfoAddHandler implements Handler.Callback {
    final ShopInfoAddActivity activity;

    ShopInfoAddHandler(ShopInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only REQUEST_SUBMIT is acted on; any other what value falls through untouched.
        switch (msg.what) {
            case ShopInfoAddActivity.REQUEST_SUBMIT: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        // Code is compared as a string, and getString converts a numeric 0 in the
                        // JSON to "0", so both forms match.
                        if (code.equals("0")) {
                            String newShopId = json.getString("NewShopId");
                            Intent intent = new Intent(activity, PerfectInformationActivity.class);
                            // The new shop id travels to the next screen under the extra key "id".
                            intent.putExtra("id", newShopId);
                            activity.startActivity(intent);
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                    "提交店铺信息失败！", message);
                        }
                    } catch (Exception e) {
                        // Reached for malformed JSON and for a missing code, message or NewShopId
                        // key, since getString throws JSONException.
                        String err = e.toString();
                        CommonUtils.showNetworkError(activity.getApplicationContext(),
                                "提交店铺信息失败！", err);
                    }
                } else if (msg.obj instanceof Exception) {
                    String err = ((Exception) msg.obj).getMessage();
                    CommonUtils.showNetworkError(activity.getApplicationContext(),
                            "提交店铺信息失败！", err);
                }
                // Nulling the field after the dismiss makes a later reply skip this block instead
                // of dismissing the same dialog again.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
