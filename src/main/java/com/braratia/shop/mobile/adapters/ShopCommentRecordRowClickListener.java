package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 点评记录列表中每一项被点击的监听接口实现
 *
 */
class ShopCommentRecordRowClickListener implements View.OnClickListener {
	
	final ShopCommentRecordAdapter adapter;

	ShopCommentRecordRowClickListener(ShopCommentRecordAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// The view needs an idtag tag, and an empty comment id skips the callback. The owner's
		// listener must be set before clicks.
		String commentId = v.getTag(R.id.idtag).toString();
		if (commentId == null || commentId.equals("")) {
			return ;
		}

		adapter.listener.onCommentClick(commentId);
	}

}
