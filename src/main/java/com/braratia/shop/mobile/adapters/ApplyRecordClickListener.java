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
		// The idtag, id1 and id2 tags must be set on the clicked view. An empty shop id or state
		// skips the callback, while the fail reason is passed on even if empty.
		String shopId = v.getTag(R.id.idtag).toString();
		String shopAuthen = v.getTag(R.id.id1).toString();
		String authenResult = v.getTag(R.id.id2).toString();

		if (shopId == null || shopId.equals("") || shopAuthen == null || shopAuthen.equals("")) {
			return ;
		}

		adapter.listener.onStateClick(shopId, shopAuthen, authenResult);
	}

}
