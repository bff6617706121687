/*
 * Popup button listener that shows a toast and calls activity.openCamera. It then dismisses
 * popupWindow and clears popupContent's animation, the same teardown as the other popup listeners.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.widget.Toast;

/**
 * @class 照相监听
 * 
 */
class UploadBusinessLicenseCameraListener implements View.OnClickListener
{
	final UploadBusinessLicenseActivity activity;
	UploadBusinessLicenseCameraListener(UploadBusinessLicenseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		Toast.makeText(activity, "照相机", Toast.LENGTH_LONG).show();

		activity.openCamera();
		activity.popupWindow.dismiss();
		activity.popupContent.clearAnimation();
	}
}
