/*
 * Turns a click on the tip dialog's button into the builder's positive callback with
 * BUTTON_POSITIVE, reading positiveListener anew on each click.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;
import android.view.View;

class TipPositiveButtonListener implements View.OnClickListener {
	final TipXinXiDialog.Builder builder;
	final TipXinXiDialog dialog;
	
	TipPositiveButtonListener(TipXinXiDialog.Builder builder, TipXinXiDialog dialog)
			 {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
