/*
 * Row-click listener held by a CommentMoreShopAdapter.
 */
package com.braratia.shop.mobile.adapters;

import android.view.View;
import android.widget.AdapterView;

/**
 * 更多店铺列表项点击事件监听类
 *
 */
class CommentMoreShopItemClickListener implements AdapterView.OnItemClickListener {

	@SuppressWarnings("unused")
	final CommentMoreShopAdapter adapter;
	
	CommentMoreShopItemClickListener(CommentMoreShopAdapter owner) {
		adapter = owner;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
