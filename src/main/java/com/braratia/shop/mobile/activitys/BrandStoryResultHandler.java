/*
 * Handles the brand-story submit result posted to BrandStoryActivity's handler. Unlike the phone
 * handler, it reads code as a String and compares it with "0". Each String or Exception result
 * dismisses progressDialog and sets it to null behind a null check, so a repeated result cannot
 * dismiss it twice.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

/**
 * @class 处理提交结果
 * 
 */
class BrandStoryResultHandler implements Handler.Callback
{
	final BrandStoryActivity activity;
	BrandStoryResultHandler(BrandStoryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case BrandStoryActivity.REQUEST_SUBMIT:
			LogUtils.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					String resultCode = httpResult.getString("code");
					String resultMessage = httpResult.getString("message");
					if (resultCode.equals("0"))
					{
						if (activity.progressDialog != null)
						{
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						// Success closes the screen without showing a toast.
						activity.finish();
					} else
					{
						if (activity.progressDialog != null)
						{
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						// Errors are shown with the application context rather than with the
						// activity.
						CommonUtils.showNetworkError(activity.getApplicationContext(), "修改失败！", resultMessage);
					}
				} catch (Exception ex)
				{
					if (activity.progressDialog != null)
					{
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					String error = ex.toString();
					CommonUtils.showNetworkError(activity.getApplicationContext(), "修改失败！", error);
				}
			} else if (msg.obj instanceof Exception)
			{
				if (activity.progressDialog != null)
				{
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				String error = ((Exception) msg.obj).getMessage();
				CommonUtils.showNetworkError(activity.getApplicationContext(), "修改失败！", error);
			}

			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
