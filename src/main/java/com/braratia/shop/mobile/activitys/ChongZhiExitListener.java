/*
 * Dialog button listener that finishes ChongZhiActivity on click and never calls dismiss on the
 * dialog itself.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

/**
 * @class 退出按钮监听，退出后返回
 * 
 */
class ChongZhiExitListener implements DialogInterface.OnClickListener
{
	final ChongZhiActivity activity;

	ChongZhiExitListener(ChongZhiActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
