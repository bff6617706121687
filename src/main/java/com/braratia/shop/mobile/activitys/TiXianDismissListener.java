/*
 * Dialog button listener for the withdrawal screen that simply dismisses the dialog whatever
 * button was pressed.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class TiXianDismissListener implements DialogInterface.OnClickListener {
    final TiXianActivity activity;

    TiXianDismissListener(TiXianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
