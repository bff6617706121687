/*
 * Dialog button listener for the shop-adding screen that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class ShopInfoAddDismissListener implements DialogInterface.OnClickListener {
    final ShopInfoAddActivity activity;

    ShopInfoAddDismissListener(ShopInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
