/*
 * Turns a click on the time dialog's cancel button into the builder's negative callback with
 * BUTTON_NEGATIVE, reading negativeListener anew on each click.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;
import android.view.View;

class TimeNegativeButtonListener implements View.OnClickListener {
	final TimeDialog.Builder builder;
	final TimeDialog dialog;
	
	TimeNegativeButtonListener(TimeDialog.Builder builder, TimeDialog dialog)
			 {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
