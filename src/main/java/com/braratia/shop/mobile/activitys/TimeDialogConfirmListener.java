/*
 * Dialog confirm listener that reads the chosen start and end times from the TimeDialog.Builder
 * and passes them to the activity's saveBusinessHours before dismissing the dialog.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

import com.braratia.shop.mobile.dialogs.TimeDialog;

class TimeDialogConfirmListener implements DialogInterface.OnClickListener
{
    final ShopInfoActivity activity;
    final TimeDialog.Builder dialogBuilder;

    TimeDialogConfirmListener(ShopInfoActivity activity, TimeDialog.Builder dialogBuilder)
    {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Times are read from the builder at click time, not when the listener is created.
        String startTime = this.dialogBuilder.getStartTime();
        String endTime = this.dialogBuilder.getEndTime();
        this.activity.saveBusinessHours(startTime, endTime);
        dialog.dismiss();
    }

}
