/*
 * Dialog click handler that only closes the dialog; it stores the fragment reference, but its
 * click path never reads it.
 */
package com.braratia.shop.mobile.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CommentRecordFragment fragment;

    DismissDialogListener(CommentRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
