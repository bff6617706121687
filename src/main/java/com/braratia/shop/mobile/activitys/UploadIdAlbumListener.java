/*
 * Popup button listener that starts AlbumListActivity and then closes the popup.
 * overridePendingTransition comes right after startActivity so Android applies it to that launch.
 * The teardown matches the other popup listeners.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.braratia.shop.mobile.R;

/**
 * @class 相册监听
 * 
 */
class UploadIdAlbumListener implements View.OnClickListener
{
	final UploadIdActivity activity;
	UploadIdAlbumListener(UploadIdActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		Toast.makeText(activity, "选择本地图片", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(activity, AlbumListActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
		activity.popupWindow.dismiss();
		activity.popupContent.clearAnimation();
	}
}
