/*
 * Dialog button handler that only closes the dialog it belongs to; the MyShopActivity it holds is
 * not used by onClick.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MyShopActivity activity;

    DialogDismissListener(MyShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
