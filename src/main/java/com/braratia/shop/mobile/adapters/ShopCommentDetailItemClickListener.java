/*
 * Row-click listener held by a ShopCommentDetailAdapter; onItemClick is empty, so a row click does
 * nothing here.
 */
package com.braratia.shop.mobile.adapters;

import android.view.View;
import android.widget.AdapterView;

/**
 * 店铺评论详情列表项点击事件监听类
 *
 */
class ShopCommentDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final ShopCommentDetailAdapter adapter;

	ShopCommentDetailItemClickListener(ShopCommentDetailAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
