/*
 * Handles the reply to the phone-binding query on the account security screen. A message carrying
 * a JSON string is parsed; a code of "0" with a Result of "false" raises a non-cancelable prompt.
 * That prompt's two buttons are handled by BindingPromptClickListener and
 * AccountSecurityDismissListener, both given this callback rather than the activity. Any other
 * code, a parse failure or an Exception payload shows a network error instead. Whichever branch
 * ran, the activity's loading dialog is then dismissed and cleared.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.dialogs.ErrorXinXiDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class AccountSecurityCallback implements Handler.Callback {

    /**
     * Owning screen; its dialog field is read and reset here, and the prompt's button listeners
     * reach the screen only through this callback.
     */
    final AccountSecurityActivity activity;

    AccountSecurityCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only REQUEST_PHONE_INFO is handled; any other what value falls to default and nothing
        // happens.
        switch (msg.what) {
            case AccountSecurityActivity.REQUEST_PHONE_INFO: {
                // msg.obj is logged before its type is checked, so this what must be posted with a
                // non-null obj.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            // Result is lower-cased so "False" or "FALSE" also match the check
                            // below; a reply without Result throws JSONException and is reported
                            // by the catch.
                            String result = obj.getString("Result").toLowerCase();
                            if (result != null && !result.equals("")) {
                                // no phone bound yet: offer to bind one
                                if (result.equals("false")) {
                                    ErrorXinXiDialog.Builder builder = new ErrorXinXiDialog.Builder(activity);
                                    builder.setMessage("您还没有绑定手机");
                                    builder.setShowTitle(false);
                                    builder.setPositiveButton("去绑定", new BindingPromptClickListener(this));
                                    builder.setNegativeButton("取消", new AccountSecurityDismissListener(this));
                                    Dialog dialog = builder.create();
                                    // Non-cancelable, so back press cannot close the prompt; the
                                    // user has to pick one of its two buttons.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        } else {
                            CommonUtils.showNetworkError(activity.getApplicationContext(), "失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity.getApplicationContext(), "失败！", e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    CommonUtils.showNetworkError(activity.getApplicationContext(), "失败！", message);
                }
                // Placed after every branch, including both error paths, so the loading dialog
                // closes whatever the reply was; nulling the field lets a later request create a
                // fresh one.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
            }
            break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
