package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * @class 消息框按钮监听
 * 
 */
class ApplyRecordGoPerfectListener implements DialogInterface.OnClickListener
{
	final ApplyRecordActivity activity;
	final String shopId;
	ApplyRecordGoPerfectListener(ApplyRecordActivity activity, String shopId)
	{
		this.activity = activity;
		this.shopId = shopId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity, PerfectInformationActivity.class);
		// Passes the record's shop id so the next screen opens that shop's application. The dialog
		// closes after the launch.
		intent.putExtra("id", shopId);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
