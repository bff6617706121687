/*
 * Stores each end-hour picker selection in the builder's endHour, which getEndTime later joins
 * with endMinute.
 */
package com.braratia.shop.mobile.dialogs;

import com.braratia.shop.mobile.views.PickerView;

class EndHourListener implements PickerView.OnPickerSelectListener{
	final TimeDialog.Builder builder;
	EndHourListener(TimeDialog.Builder builder){
		this.builder = builder;
	}
	@Override
	public void onSelect(String text) {
		builder.endHour = text;
	}
}
