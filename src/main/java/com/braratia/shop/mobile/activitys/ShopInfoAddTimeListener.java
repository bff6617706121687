/*
 * Confirm listener for the business-hours time dialog: it copies the chosen start and end times
 * from the builder into the activity and shows them as a single range.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

import com.braratia.shop.mobile.dialogs.TimeDialog;

class ShopInfoAddTimeListener implements DialogInterface.OnClickListener {
    final ShopInfoAddActivity activity;
    final TimeDialog.Builder builder;

    ShopInfoAddTimeListener(ShopInfoAddActivity activity, TimeDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.businessStartHours = builder.getStartTime();
        activity.businessEndHours = builder.getEndTime();
        // For example, a start of 09:00 and an end of 22:00 displays as 09:00--22:00.
        activity.openingHoursText.setText(activity.businessStartHours + "--" + activity.businessEndHours);
        dialog.dismiss();
    }
}
