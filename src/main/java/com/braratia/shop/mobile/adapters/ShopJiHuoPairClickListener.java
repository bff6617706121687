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
		// Needs both idtag (shop id) and id1 (activation state), and either one empty skips the
		// callback.
		String shopId = v.getTag(R.id.idtag).toString();
		String state = v.getTag(R.id.id1).toString();

		if (shopId == null || shopId.equals("") || state == null || state.equals("")) {
			return ;
		}

		adapter.listener.onShopClickWithState(shopId, state);
	}

}
