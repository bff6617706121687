package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 点评记录列表中的按钮被点击的监听接口实现
 *
 */
class ShopCommentRecordSecondClickListener implements View.OnClickListener {
	
	final ShopCommentRecordAdapter adapter;

	ShopCommentRecordSecondClickListener(ShopCommentRecordAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// The view needs an idtag tag, and an empty order id skips the callback. The owner's
		// listener must be set before clicks.
		String orderID = v.getTag(R.id.idtag).toString();
		if (orderID == null || orderID.equals("")) {
			return ;
		}

		adapter.listener.onAvatarClick(orderID);
	}

}
