/*
 * Handles responses for the pay-password setup screen, switching on msg.what: a verification code
 * delivered directly, the submit result, the SMS code send result, and the bound phone lookup.
 * Each server reply is a JSON string with an integer code and a message, where code 0 means
 * success; any other code, a parse failure, or an Exception in msg.obj becomes an error through
 * CommonUtils.showNetworkError. The three request cases close the activity's progressDialog after
 * handling, and the handler writes straight into the activity's codeEdit, phoneEdit, smsTimer and
 * progressDialog fields.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class SetupPayPasswordHandler implements Handler.Callback {
    final SetupPayPasswordActivity activity;

    SetupPayPasswordHandler(SetupPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
	      //获取验证码
        case -1:
        	// Case -1 carries the code itself rather than a server reply: a String is copied into
        	// codeEdit, and an Exception shows its message only if it has one.
        	LogUtils.info(msg.obj.toString());
            if (msg.obj instanceof String) {
            	if(msg.obj.toString() != null) {
            		activity.codeEdit.setText(msg.obj.toString());
            	} else {
            		activity.codeEdit.requestFocus();
            	}
            } else if (msg.obj instanceof Exception) {
                String error = ((Exception) msg.obj).getMessage();
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showNetworkError(activity, "获取失败！", error);
                }
            }
        	break;
        case SetupPayPasswordActivity.REQUEST_SUBMIT:
            LogUtils.info(msg.obj.toString());
            if (msg.obj instanceof String) {
            	try {
            		JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
            		// getInt also accepts a numeric string, so both 0 and "0" count as success; a
            		// missing code or message key throws and lands in the catch below.
            		int code = json.getInt("code");
            		String message = json.getString("message");
            		if (code == 0) {
            			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            			// On success the toast is shown first and then the activity finishes; the
            			// progress dialog is still dismissed below.
            			activity.finish();
            		} else {
            			CommonUtils.showNetworkError(activity, "提交失败！", message);
            		}
            	} catch (Exception e) {
            		CommonUtils.showNetworkError(activity, "提交失败！", e.toString());
            		LogUtils.error(e.toString());
            	}
            } else if (msg.obj instanceof Exception) {
                String error = ((Exception) msg.obj).getMessage();
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showNetworkError(activity, "提交失败！", error);
                }
            }
            // Runs after every outcome of this case, including an Exception whose empty message
            // showed no dialog.
            activity.progressDialog.dismiss();
            break;
        //发送验证码
        case SetupPayPasswordActivity.REQUEST_SEND_CODE:
            LogUtils.info(msg.obj.toString());
            if (msg.obj instanceof String) {
            	try {
            		JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
            		int code = json.getInt("code");
            		String message = json.getString("message");
            		if (code == 0) {
            			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            			// The resend countdown starts only once the server reports code 0 for the
            			// send.
            			activity.smsTimer.start();
            		} else {
            			CommonUtils.showNetworkError(activity, "发送失败！", message);
            		}
            	} catch (Exception e) {
            		CommonUtils.showNetworkError(activity, "发送失败！", e.toString());
            		LogUtils.error(e.toString());
            	}
            } else if (msg.obj instanceof Exception) {
                String error = ((Exception) msg.obj).getMessage();
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showNetworkError(activity, "发送失败！", error);
                }
            }
            activity.progressDialog.dismiss();
            break;
        //查询手机号
        case SetupPayPasswordActivity.REQUEST_PHONE_INFO:
            LogUtils.info(msg.obj.toString());
            if (msg.obj instanceof String) {
            	try {
            		JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
            		int code = json.getInt("code");
            		String message = json.getString("message");
            		if (code == 0) {
            			// The phone number is read from the Result key, not Data, and fills
            			// phoneEdit.
            			String phone = json.getString("Result");
            			activity.phoneEdit.setText(phone);
            		} else {
            			CommonUtils.showNetworkError(activity, "查询手机号失败！", message);
            		}
            	} catch (Exception e) {
            		String error = e.toString();
                    if (!TextUtils.isEmpty(error)) {
                    	CommonUtils.showNetworkError(activity, "查询手机号失败！", error);
                    }
                    LogUtils.error(e.toString());
            	}
            } else if (msg.obj instanceof Exception) {
            	String error = ((Exception) msg.obj).getMessage();
                if (!TextUtils.isEmpty(error)) {
                	CommonUtils.showNetworkError(activity, "查询手机号失败！", error);
                }
            }
			// Here the dialog is null-checked, dismissed and then cleared, leaving the field null
			// afterwards.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			break;
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage is
        // also called.
        return false;
    }

}
