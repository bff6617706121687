/*
 * OK button of the tip shown by PerfectInformationCallback: it closes the dialog, then finishes
 * the activity reached through that callback, ending the submission screen.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

class TipDialogOkListener implements DialogInterface.OnClickListener {

    final PerfectInformationCallback callback;

    TipDialogOkListener(PerfectInformationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.activity.finish();
    }
}
