package com.braratia.shop.mobile.adapters;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * 激活列表项点击事件处理类
 *
 */
class ShopJiHuoItemClickListener implements View.OnClickListener {
	
	final ShopJiHuoListAdapter adapter;

	ShopJiHuoItemClickListener(ShopJiHuoListAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onClick(View v) {
		// The view needs an idtag tag. An empty shop id skips activation.
		String shopId = v.getTag(R.id.idtag).toString();
		if (shopId == null || shopId.equals("")) {
			return ;
		}

		adapter.listener.onShopClick(shopId);
	}

}
