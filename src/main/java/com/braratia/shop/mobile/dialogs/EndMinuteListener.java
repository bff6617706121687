/*
 * Stores each end-minute picker selection in the builder's endMinute, the part after the colon in
 * getEndTime.
 */
package com.braratia.shop.mobile.dialogs;

import com.braratia.shop.mobile.views.PickerView;

class EndMinuteListener implements PickerView.OnPickerSelectListener{
	final TimeDialog.Builder builder;
	EndMinuteListener(TimeDialog.Builder builder){
		this.builder = builder;
	}
	@Override
	public void onSelect(String text) {
		builder.endMinute = text;
	}
}
