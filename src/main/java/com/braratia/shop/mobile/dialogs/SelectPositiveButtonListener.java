/*
 * Turns a view click into the select builder's positive callback with the dialog and
 * BUTTON_POSITIVE; positiveListener is read per click and must be non-null then.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;
import android.view.View;

class SelectPositiveButtonListener implements View.OnClickListener {
	final SelectDialog.Builder builder;
	final SelectDialog dialog;
	
	SelectPositiveButtonListener(SelectDialog.Builder builder, SelectDialog dialog)
			 {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
