/*
 * Handles the reply to submitting shop details from PerfectInformationActivity. On code "0" it
 * shows a non-cancelable tip saying the shop will be reviewed, whose only button,
 * TipDialogOkListener, closes the tip and finishes the activity. Other codes, parse errors and
 * Exception payloads show a submit error using the application context. Once the reply is handled,
 * whatever its outcome, the progress dialog is dismissed and cleared.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.dialogs.TipXinXiDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class PerfectInformationCallback implements Handler.Callback {

    /**
     * Also read by TipDialogOkListener through this callback to finish the screen.
     */
    final PerfectInformationActivity activity;

    PerfectInformationCallback(PerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PerfectInformationActivity.REQUEST_COMMIT: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        // On success the screen stays open until the tip's button is pressed; that
                        // button is the only path here that finishes it.
                        if (code.equals("0")) {
                            TipXinXiDialog.Builder builder = new TipXinXiDialog.Builder(activity);
                            builder.setMessage("示例商城客服将火速审核您的店铺，2个工作日内必有短信回复。");
                            builder.setShowTitle(false);
                            builder.setPositiveButton("确定", new TipDialogOkListener(this));
                            Dialog dialog = builder.create();
                            // Non-cancelable, so back press cannot bypass the button that finishes
                            // the screen.
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(), "提交失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity.getApplicationContext(), "提交失败！", e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    // The message is passed on even when it is null or empty.
                    CommonUtils.showNetworkError(activity.getApplicationContext(), "提交失败！", message);
                }
                // Nulling the field lets a later submit create a new dialog.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;

            default:
                break;
        }
        return false;
    }
}
