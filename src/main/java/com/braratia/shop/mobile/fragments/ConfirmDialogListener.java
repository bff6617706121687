package com.braratia.shop.mobile.fragments;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CommentRecordFragment fragment;
    final String content;

    ConfirmDialogListener(CommentRecordFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendDelete(content, fragment.userId);
        dialog.dismiss();
    }
}
