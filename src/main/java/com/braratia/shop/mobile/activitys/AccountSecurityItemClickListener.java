package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * @class 列表项目单击监听
 * 
 */
class AccountSecurityItemClickListener implements AdapterView.OnItemClickListener
{

	final AccountSecurityActivity activity;

	AccountSecurityItemClickListener(AccountSecurityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent;
		// Position 1 is the first row, under XListView's header: it opens the modify screen. Every
		// other position opens the setup screen with flag set to true.
		if (position == 1)
		{
			intent = new Intent(activity, ModifyPayPasswordActivity.class);
			activity.startActivity(intent);
		} else
		{
			intent = new Intent(activity, SetupPayPasswordActivity.class);
			intent.putExtra("flag", true);
			activity.startActivity(intent);
		}
	}

}
