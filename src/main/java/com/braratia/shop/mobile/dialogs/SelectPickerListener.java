/*
 * Copies each picker selection into the builder's defaultValue, so that field holds the most
 * recently selected text.
 */
package com.braratia.shop.mobile.dialogs;

import com.braratia.shop.mobile.views.PickerView;

class SelectPickerListener implements PickerView.OnPickerSelectListener{
	final SelectDialog.Builder builder;
	SelectPickerListener(SelectDialog.Builder builder){
		this.builder = builder;
	}
	@Override
	public void onSelect(String text) {
		builder.defaultValue = text;
	}
}
