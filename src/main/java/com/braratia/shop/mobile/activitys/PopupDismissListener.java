/*
 * Closes MyActivity's popup window and clears the animation on its layout, the same two steps
 * PopupCloseListener performs.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final MyActivity activity;

    PopupDismissListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
