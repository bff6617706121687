/*
 * Button listener for a dialog on the account security screen; it closes the dialog on any button
 * press and does nothing else.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class AccountSecurityDismissListener implements DialogInterface.OnClickListener {
    final AccountSecurityCallback activity;

    AccountSecurityDismissListener(AccountSecurityCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
