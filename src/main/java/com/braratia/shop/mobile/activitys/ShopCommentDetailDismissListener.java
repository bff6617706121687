/*
 * Dialog button listener that just dismisses the dialog it is attached to; the activity field it
 * keeps is not read in onClick.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class ShopCommentDetailDismissListener implements DialogInterface.OnClickListener
{
    final ShopCommentDetailActivity activity;

    ShopCommentDetailDismissListener(ShopCommentDetailActivity activity)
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
