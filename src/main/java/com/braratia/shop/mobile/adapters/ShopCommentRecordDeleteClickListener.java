package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 点评记录列表中的按钮被点击的监听接口实现
 *
 */
class ShopCommentRecordDeleteClickListener implements View.OnClickListener {
	
	final ShopCommentRecordAdapter adapter;

	ShopCommentRecordDeleteClickListener(ShopCommentRecordAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// The view needs an idtag tag, and an empty reply id skips the callback. The owner's
		// listener must be set before clicks.
		String replyId = v.getTag(R.id.idtag).toString();
		if (replyId == null || replyId.equals("")) {
			return ;
		}

		adapter.listener.onReplyDeleteClick(replyId);
	}

}
