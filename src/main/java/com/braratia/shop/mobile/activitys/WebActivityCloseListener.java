/*
 * Click listener that finishes WebActivity, returning to the previous screen; the clicked view is
 * ignored.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

/**
 * @class 点击后返回
 * 
 */
class WebActivityCloseListener implements View.OnClickListener
{
	final WebActivity activity;
	WebActivityCloseListener(WebActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
