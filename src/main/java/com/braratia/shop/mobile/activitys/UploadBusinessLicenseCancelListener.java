/*
 * Cancel listener that only closes the popup. It dismisses popupWindow and clears popupContent's
 * animation, with no other effect.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

/**
 * @class 取消监听
 * 
 */
class UploadBusinessLicenseCancelListener implements View.OnClickListener
{
	final UploadBusinessLicenseActivity activity;
	UploadBusinessLicenseCancelListener(UploadBusinessLicenseActivity activity)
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
