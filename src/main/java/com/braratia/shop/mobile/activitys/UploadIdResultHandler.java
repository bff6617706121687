/*
 * Handles the ID photo upload result posted to UploadIdActivity's handler. A JSON reply with code
 * "0" stores imgUrl in ImageStore as the front or back URL, chosen by activity.side. It also
 * clears the local photo for that side and empties selectedPhotos. The screen finishes only once
 * both URLs are non-empty, so uploading one side keeps it open for the other.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

/**
 * @class 处理上传结果
 * 
 */
class UploadIdResultHandler implements Handler.Callback
{
	final UploadIdActivity activity;
	UploadIdResultHandler(UploadIdActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case UploadIdActivity.REQUEST_UPLOAD:// 上传图片结果
			LogUtils.info(msg.obj.toString());
			activity.progressFragment.dismiss();
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					String resultCode = httpResult.getString("code");
					String resultMessage = httpResult.getString("message");
					if (resultCode.equals("0"))
					{
						// Side 1 stores the returned URL as the back URL. Any other side stores
						// it as the front URL.
						if (activity.side == 1)
						{
							ImageStore.idCardBackUrl = httpResult.getString("imgUrl");
							ImageStore.idCardBackPhoto = null;
						} else
						{
							ImageStore.idCardFrontUrl = httpResult.getString("imgUrl");
							ImageStore.idCardFrontPhoto = null;
						}
						// Clearing the shared selection lets the next album pick, for the other
						// side, start from zero.
						if (ImageStore.selectedPhotos != null && ImageStore.selectedPhotos.size() > 0)
						{
							ImageStore.selectedPhotos.clear();
						}
						Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();
						// Example: the front uploads first while the back URL is still null or
						// empty, so the screen stays open; a later back upload with a non-empty
						// URL finishes it.
						if (ImageStore.idCardFrontUrl != null && !ImageStore.idCardFrontUrl.equals("") && ImageStore.idCardBackUrl != null && !ImageStore.idCardBackUrl.equals(""))
						{
							activity.finish();
						}
					} else
					{
						CommonUtils.showNetworkError(activity, "上传失败！", resultMessage);
					}
				} catch (Exception e)
				{
					CommonUtils.showNetworkError(activity, "上传失败！", e.toString());
					LogUtils.error(e.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
				{
					CommonUtils.showNetworkError(activity, "上传失败！", error);
				}
			}
			if (activity.progressFragment != null)
			{
				activity.progressFragment.dismiss();
				activity.progressFragment = null;
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
