/*
 * Builds an AlertDialog from the "title", "message" and "confirmText" strings in the fragment's
 * arguments, which must be set before the dialog is created. The hosting activity becomes the
 * ConfirmListener when it implements that interface. A positive button is always added, and the
 * cancel button only when AppConfig.offlineMode is false.
 */
package com.braratia.shop.mobile.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.braratia.shop.mobile.utils.AppConfig;

public class AlertDialogFragment extends DialogFragment {
	
	public interface ConfirmListener {
		public void onConfirm(DialogFragment dialog);
		public void onCancel(DialogFragment dialog);
	}

	/**
	 * Null when the host activity does not implement ConfirmListener, so any use of it has to
	 * allow for null.
	 */
	ConfirmListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    try {
	         listener = (ConfirmListener) activity;
	    } catch (ClassCastException e) {
	        listener = null;
	    }

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments returns null when setArguments was never called, and the next line would
        // then throw.
        Bundle args = getArguments();
        String confirmText = args.getString("confirmText");
        String title = args.getString("title");
        String message = args.getString("message");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Custom text gets AlertConfirmButtonListener; otherwise an OK button gets
		// AlertOkButtonListener.
		if(confirmText != null) {
			builder.setPositiveButton(confirmText, new AlertConfirmButtonListener(this));
		} else {
			builder.setPositiveButton(android.R.string.ok, new AlertOkButtonListener(this));
		}
		// In offline mode the dialog has a single button.
		if(!AppConfig.offlineMode)
			builder.setNegativeButton(android.R.string.cancel, new AlertCancelButtonListener(this));

		
		if(title != null) {
			builder.setTitle(title);
		}
		
		if(message != null) {
			builder.setMessage(message);
		}
		// Create the AlertDialog
		return builder.create();
	}

}
