/*
 * Dialog click handler that deletes one reply: a click sends a delete for replyId with the
 * fragment's current userId, then closes the dialog.
 */
package com.braratia.shop.mobile.fragments;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CommentRecordFragment fragment;
    final String replyId;

    ConfirmDialogListener(CommentRecordFragment fragment, String replyId) {
        this.fragment = fragment;
        this.replyId = replyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendDelete(replyId, fragment.userId);
        dialog.dismiss();
    }
}
