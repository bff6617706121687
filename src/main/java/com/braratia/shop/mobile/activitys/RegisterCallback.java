/*
 * Handles the three kinds of reply that reach RegisterActivity's handler during sign-up. A
 * send-SMS reply with code "0" shows the server's message and starts countDownTimer. A register
 * reply with code "0" shows the message and finishes the screen. Both cases report other codes,
 * parse failures and Exception payloads that have a message, then dismiss and clear the progress
 * dialog. Messages with what -1 carry text that is written into codeEdit, and they leave the
 * progress dialog alone.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class RegisterCallback implements Handler.Callback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RegisterActivity.REQUEST_SEND_SMS: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // countDownTimer is started only when the server accepts the request,
                            // so a failed send does not start it.
                            activity.countDownTimer.start();
                        } else {
                            CommonUtils.showNetworkError(activity, "发送失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "发送失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if(!TextUtils.isEmpty(message)){
                        CommonUtils.showNetworkError(activity, "发送失败！", message);
                    }
                }
                // Runs after every outcome of the SMS request; nulling the field lets the next
                // request show a new dialog.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            // Same shape as the SMS case, but success ends the activity instead of starting the
            // timer.
            case RegisterActivity.REQUEST_REGISTER: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // finish() does not leave this method, so the progress dialog is still
                            // dismissed below.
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
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            // Unlike the two request cases, this one neither shows nor dismisses the progress
            // dialog.
            case -1 : {
                LogUtils.info(msg.obj.toString());
                if(msg.obj instanceof String){
                    if(msg.obj.toString() != null){
                        // Replaces whatever the user had typed in codeEdit.
                        activity.codeEdit.setText(msg.obj.toString());
                    }else{
                        activity.codeEdit.requestFocus();
                    }
                }else if(msg.obj instanceof Exception){
                    String message = ((Exception)msg.obj).getMessage();
                    if(!TextUtils.isEmpty(message)){
                        // An Exception with an empty message shows nothing.
                        CommonUtils.showNetworkError(activity,"获取失败！", message);
                    }
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
