/*
 * Dialog button listener that only dismisses the dialog it was pressed on; the stored activity is
 * kept but never used here.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

/**
 * @class 消息框按钮监听
 * 
 */
class ApplyRecordDismissListener implements DialogInterface.OnClickListener
{
	final ApplyRecordActivity activity;
	ApplyRecordDismissListener(ApplyRecordActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
