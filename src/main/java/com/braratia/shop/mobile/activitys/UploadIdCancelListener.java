/*
 * Cancel listener that only closes the popup, by dismissing popupWindow and clearing
 * popupContent's animation.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

/**
 * @class 取消监听
 * 
 */
class UploadIdCancelListener implements View.OnClickListener
{
	final UploadIdActivity activity;
	UploadIdCancelListener(UploadIdActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.popupWindow.dismiss();
		activity.popupContent.clearAnimation();
	}
}
