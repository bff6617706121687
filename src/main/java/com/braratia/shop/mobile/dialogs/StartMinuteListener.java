/*
 * Stores each start-minute picker selection in the builder's startMinute, the part after the colon
 * in getStartTime.
 */
package com.braratia.shop.mobile.dialogs;

import com.braratia.shop.mobile.views.PickerView;

class StartMinuteListener implements PickerView.OnPickerSelectListener{
	final TimeDialog.Builder builder;
	StartMinuteListener(TimeDialog.Builder builder){
		this.builder = builder;
	}
	@Override
	public void onSelect(String text) {
		builder.startMinute = text;
	}
}
