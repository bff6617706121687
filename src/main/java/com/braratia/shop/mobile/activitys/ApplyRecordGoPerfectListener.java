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
	final String applyId;
	ApplyRecordGoPerfectListener(ApplyRecordActivity activity, String applyId)
	{
		this.activity = activity;
		this.applyId = applyId;
	}
	@Override
	public void onClick(DialogInterface arg0, int which)
	{
		Intent intent = new Intent(activity, PerfectInformationActivity.class);
		// Passes the apply record's id so the next screen opens that application. The dialog
		// closes after the launch.
		intent.putExtra("id", applyId);
		activity.startActivity(intent);
		arg0.dismiss();
	}
}
