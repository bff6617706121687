/*
 * Handles results posted to BindingMobilePhoneActivity's handler: the bind submission, the SMS
 * code request, and a what -1 message that fills in the code. String results are parsed as JSON
 * with an integer code and a message, and code 0 means success. An Exception in msg.obj is shown
 * only when its message is non-empty. The bind and send branches end by calling dismiss on
 * activity.progressDialog without a null check, so the caller must create that dialog before
 * either request starts.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

class BindingMobilePhoneResultHandler implements Handler.Callback
{
	final BindingMobilePhoneActivity activity;
	BindingMobilePhoneResultHandler(BindingMobilePhoneActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 修改手机号
		case BindingMobilePhoneActivity.REQUEST_BIND:
			LogUtils.info(msg.obj.toString());
			// msg.obj is either the response body as a String or the Exception the request raised;
			// any other type skips both branches.
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					int resultCode = httpResult.getInt("code");
					String resultMessage = httpResult.getString("message");
					if (resultCode == 0)
					{
						Toast.makeText(activity, resultMessage + "请继续操作！", Toast.LENGTH_LONG).show();
						// A successful bind closes the screen right after the toast.
						activity.finish();
					} else
					{
						CommonUtils.showNetworkError(activity, "提交失败！", resultMessage);
					}
				} catch (Exception ex)
				{
					CommonUtils.showNetworkError(activity, "提交失败！", ex.toString());
					LogUtils.error(ex.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
				{
					CommonUtils.showNetworkError(activity, "提交失败！", error);
				}
			}
			activity.progressDialog.dismiss();
			break;
		// 发送短信
		case BindingMobilePhoneActivity.REQUEST_SEND_CODE:
			LogUtils.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					int resultCode = httpResult.getInt("code");
					String resultMessage = httpResult.getString("message");
					if (resultCode == 0)
					{
						Toast.makeText(activity, resultMessage, Toast.LENGTH_LONG).show();
						// The resend countdown starts only once the server accepts the SMS
						// request, so a failed send leaves the button state unchanged.
						activity.countDownTimer.start();
					} else
					{
						CommonUtils.showNetworkError(activity, "发送失败！", resultMessage);
					}

				} catch (Exception ex)
				{
					CommonUtils.showNetworkError(activity, "发送失败！", ex.toString());
					LogUtils.error(ex.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
				{
					CommonUtils.showNetworkError(activity, "发送失败！", error);
				}
			}
			activity.progressDialog.dismiss();
			break;
		// What -1 carries a code string that is copied into codeEdit; this branch leaves the
		// progress dialog alone.
		case -1:
			LogUtils.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				if (msg.obj.toString() != null)
				{
					activity.codeEdit.setText(msg.obj.toString());
				} else
				{
					activity.codeEdit.requestFocus();
				}
			} else if (msg.obj instanceof Exception)
			{
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
				{
					CommonUtils.showNetworkError(activity, "获取失败！", error);
				}
			}
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
