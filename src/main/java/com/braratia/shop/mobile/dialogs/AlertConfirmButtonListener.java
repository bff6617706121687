/*
 * Forwards a dialog button click to the fragment's listener as onConfirm with the fragment; the
 * listener field is read at click time, and null skips the call.
 */
package com.braratia.shop.mobile.dialogs;

import android.content.DialogInterface;

class AlertConfirmButtonListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	
	AlertConfirmButtonListener(AlertDialogFragment fragment)
			 {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (fragment.listener != null) {
			fragment.listener.onConfirm(fragment);
		}
	}

}
