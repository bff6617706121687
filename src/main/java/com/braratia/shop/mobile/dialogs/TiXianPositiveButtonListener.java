/*
 * Turns a view click into the builder's positive DialogInterface callback with the dialog and
 * BUTTON_POSITIVE; positiveListener is read per click and must be set before a click arrives.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;
import android.view.View;

class TiXianPositiveButtonListener implements View.OnClickListener {
	final TiXianShuoMingDialog.Builder builder;
	final TiXianShuoMingDialog dialog;
	TiXianPositiveButtonListener(TiXianShuoMingDialog.Builder builder, TiXianShuoMingDialog dialog)
			 {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
