/*
 * Dialog button listener that opens BindingMobilePhoneActivity from the activity held by the given
 * AccountSecurityCallback, then dismisses the dialog.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;
import android.content.Intent;

class BindingPromptClickListener implements DialogInterface.OnClickListener
{
    final AccountSecurityCallback callback;

    BindingPromptClickListener(AccountSecurityCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The activity is read through the callback on each click, so the callback must hold it by
        // then.
        Intent intent = new Intent(this.callback.activity, BindingMobilePhoneActivity.class);
        this.callback.activity.startActivity(intent);
        dialog.dismiss();
    }

}
