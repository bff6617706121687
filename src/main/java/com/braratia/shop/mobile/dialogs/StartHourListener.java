/*
 * Stores each start-hour picker selection in the builder's startHour, which getStartTime joins
 * with startMinute.
 */
package com.braratia.shop.mobile.dialogs;

import com.braratia.shop.mobile.views.PickerView;

class StartHourListener implements PickerView.OnPickerSelectListener{
	final TimeDialog.Builder builder;
	StartHourListener(TimeDialog.Builder builder){
		this.builder = builder;
	}
	@Override
	public void onSelect(String text) {
		builder.startHour = text;
	}
}
