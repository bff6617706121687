/*
 * Dialog button listener that places a phone call to a fixed number through ACTION_CALL, then
 * dismisses the dialog.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ShopApplyInfoCallClickListener implements DialogInterface.OnClickListener
{
    final ShopApplyInfoActivity activity;

    ShopApplyInfoCallClickListener(ShopApplyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // ACTION_CALL dials directly rather than opening the dialer, which on Android requires the
        // CALL_PHONE permission.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-123-4567"));
        activity.startActivity(callIntent);
        dialog.dismiss();
    }

}
