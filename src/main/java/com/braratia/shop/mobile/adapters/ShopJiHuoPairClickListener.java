package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 激活列表项点击事件处理类
 *
 */
class ShopJiHuoPairClickListener implements View.OnClickListener {
	
	final ShopJiHuoListAdapter adapter;

	ShopJiHuoPairClickListener(ShopJiHuoListAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// Needs both idtag (order id) and id1 (image name), and either one empty skips the
		// callback.
		String orderID = v.getTag(R.id.idtag).toString();
		String imageName = v.getTag(R.id.id1).toString();

		if (orderID == null || orderID.equals("") || imageName == null || imageName.equals("")) {
			return ;
		}

		adapter.listener.onShopClickWithState(orderID, imageName);
	}

}
