/*
 * The progress dialog is closed before the reply is read, so it goes away on every outcome. On
 * success the login flag is saved as true and then read back into DZMRShopApplication.isLoggedIn.
 * A failure leaves the login screen open with an error dialog titled "登录失败！", or with no dialog
 * when an Exception reply has an empty message.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

/**
 * Handles the login reply, what 1. On success the user JSON in "Data" is stored; a login started
 * from the start screen (flag 1) goes on to HomeActivity, any other returns to the screen that
 * asked.
 */
class LoginCallback implements Handler.Callback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LoginActivity.REQUEST_LOGIN: {
                LogUtils.info(msg.obj.toString());
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            // Saved before the flag, so anything that sees isLoggedIn set can also
                            // read the stored user info.
                            DZMRShopApplication.instance.saveUserInfo(obj.getString("Data"));
                            DZMRShopApplication.instance.saveFlag(true);
                            // Takes the value loadFlag reads back rather than the literal true, so
                            // the static field matches what was stored.
                            DZMRShopApplication.isLoggedIn = DZMRShopApplication.instance.loadFlag();
                            if (activity.launchFlag == 1) {
                                activity.startActivity(new Intent(activity, HomeActivity.class));
                            } else {
                                // RESULT_OK tells the screen that started this one for a result
                                // that the login worked; finish below runs on both paths.
                                activity.setResult(Activity.RESULT_OK);
                            }
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "登录失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "登录失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "登录失败！", message);
                    }
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }
}
