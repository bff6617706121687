/*
 * Opens the images of a comment record: the String[] stored under the idtag tag goes to the
 * adapter's listener at index 0, the first image.
 */
package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 点评记录列表中每一项图片被点击的监听接口实现
 *
 */
class ShopCommentRecordImagesClickListener implements View.OnClickListener {
	
	final ShopCommentRecordAdapter adapter;

	ShopCommentRecordImagesClickListener(ShopCommentRecordAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		String[] images = (String[]) v.getTag(R.id.idtag);
		// A missing or empty array skips the callback.
		if (images == null || images.length <= 0) {
			return ;
		}

		adapter.listener.onPicClick(images, 0);
	}

}
