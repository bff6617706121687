/*
 * Click listener with the same body as the cancel listener; it dismisses popupWindow and clears
 * popupContent's animation.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

/**
 * @class 消失监听
 * 
 */
class UploadIdDismissListener implements View.OnClickListener
{
	final UploadIdActivity activity;
	UploadIdDismissListener(UploadIdActivity activity)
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
