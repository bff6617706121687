/*
 * Closes MyActivity's popup window and clears the animation on its layout; the same two steps end
 * PopupDismissListener and PickImageClickListener.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final MyActivity activity;

    PopupCloseListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
