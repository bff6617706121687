/*
 * Turns a click on the time dialog's confirm button into the builder's positive callback with
 * BUTTON_POSITIVE, reading positiveListener anew on each click.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;
import android.view.View;

class TimePositiveButtonListener implements View.OnClickListener {
	final TimeDialog.Builder builder;
	final TimeDialog dialog;
	
	TimePositiveButtonListener(TimeDialog.Builder builder, TimeDialog dialog)
			 {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
