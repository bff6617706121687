/*
 * getView always delegates to getHeaderView with the recycled convertView, so each subclass
 * decides whether to reuse it.
 */
package com.braratia.shop.mobile.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 只有一行的适配器，该行的视图由子类提供
 */
public abstract class BaseListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs the row. getItemId returns the position, which is 0 for the only
		// row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getHeaderView(convertView, parent);
	}

	/**
	 * 返回该行的视图
	 */
	public abstract View getHeaderView(View convertView, ViewGroup parent);
}
