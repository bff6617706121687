/*
 * Drives ForgotPasswordActivity from handler messages. Both server replies follow one pattern:
 * JSON code "0" is success, other codes and parse failures open an error dialog, an Exception
 * reply shows only a non-empty message, and the progress dialog is closed last. A successful send
 * starts the resend countdown and a successful reset closes the screen. The SMS case only fills
 * the code field.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

/**
 * Three messages: 2 is the send-verification-code reply, 1 is the password reset reply, and -1
 * carries code text from SmsObserver for codeEdit.
 */
class ForgotPasswordCallback implements Handler.Callback {

    final ForgotPasswordActivity activity;

    ForgotPasswordCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ForgotPasswordActivity.REQUEST_SEND_CODE: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // Started only once the server accepts the send, so a failed send
                            // never starts the countdown.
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
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "发送失败！", message);
                    }
                }
                // Cleared in every outcome of this case, so a later reply sees no dialog and does
                // not dismiss it twice.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            case ForgotPasswordActivity.REQUEST_RESET_PASSWORD: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // The new password is set: back to the login screen.
                            activity.finish();
                        } else {
                            // The screen stays open on failure so the user can correct the code or
                            // password and submit again.
                            CommonUtils.showNetworkError(activity, "提交失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "提交失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "提交失败！", message);
                    }
                }
                // Closed the same way after the reset reply, whether it succeeded or failed.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            // Fills the code field directly; this case has no dialog to close and shows no errors,
            // and an object that is not a String is only logged.
            case -1: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    activity.codeEdit.setText(msg.obj.toString());
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
