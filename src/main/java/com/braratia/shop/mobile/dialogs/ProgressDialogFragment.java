/*
 * A DialogFragment that wraps a platform ProgressDialog, configured from a title, a message and an
 * indeterminate flag that newInstance stores in the fragment's arguments. Creating the fragment
 * through newInstance is what makes getArguments non-null in onCreateDialog. getProgressDialog
 * gives callers the live dialog so they can update its progress once the fragment has created it.
 */
package com.braratia.shop.mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

public class ProgressDialogFragment extends DialogFragment {
	
	public interface ProgressListener {
	    public void onPositive(DialogFragment dialog);
	    public void onNegative(DialogFragment dialog);
	}

    ProgressListener listener;
    ProgressBar progressBar;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    /**
     * Create a new instance of this dialog fragment.
     * indeterminate -> Progress dialog is indeterminate
     */
    public static ProgressDialogFragment newInstance(String title, String message) {
    	// The two-argument form always yields a determinate dialog with a horizontal bar.
    	return newInstance(title, message, false);
    }
    
    public static ProgressDialogFragment newInstance(String title, String message, boolean indeterminate) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("indeterminate", indeterminate);
        // Arguments stay with the fragment when it is recreated, so onCreateDialog can rebuild the
        // same dialog from them.
        frag.setArguments(args);
        return frag;
    }

    public ProgressDialog getProgressDialog() {
    	// Returns null until the fragment has created its dialog.
    	return (ProgressDialog)getDialog();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        
        
        Bundle args = getArguments();
        String title = args.getString("title");
        String message = args.getString("message");
        // getBoolean returns false when the key is missing.
        Boolean indeterminate = args.getBoolean("indeterminate");
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        // Only a determinate dialog gets the horizontal style; an indeterminate one keeps the
        // default style.
        if(!indeterminate) 
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }
}
