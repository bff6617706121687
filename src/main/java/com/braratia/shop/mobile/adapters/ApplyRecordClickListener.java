package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 申请记录列表中每一项点击的监听接口实现
 *
 */
class ApplyRecordClickListener implements View.OnClickListener {

	final ApplyRecordAdapter adapter;

	ApplyRecordClickListener(ApplyRecordAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// The idtag, id1 and id2 tags must be set on the clicked view. An empty order or item id
		// skips the callback, while status is passed on even if empty.
		String orderID = v.getTag(R.id.idtag).toString();
		String itemID = v.getTag(R.id.id1).toString();
		String status = v.getTag(R.id.id2).toString();

		if (orderID == null || orderID.equals("") || itemID == null || itemID.equals("")) {
			return ;
		}

		adapter.listener.onStateClick(orderID, itemID, status);
	}

}
