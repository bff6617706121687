/*
 * Dialog button listener that only dismisses its dialog; the activity reference it stores is not
 * used in onClick.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class ShopInfoDismissListener implements DialogInterface.OnClickListener
{
    final ShopInfoActivity activity;

    ShopInfoDismissListener(ShopInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
