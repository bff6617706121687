/*
 * Dialog button listener that only dismisses the dialog; the stored activity reference is not read
 * in onClick.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class ShopApplyInfoDismissListener implements DialogInterface.OnClickListener
{
    final ShopApplyInfoActivity activity;

    ShopApplyInfoDismissListener(ShopApplyInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
