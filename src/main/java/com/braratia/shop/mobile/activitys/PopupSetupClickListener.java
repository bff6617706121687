/*
 * HomeActivity's morePopup and popupLayout must be set before a click. The popup is dismissed and
 * its layout's animation cleared before the new screen starts.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;

/**
 * The popup's setup entry: closes the popup and opens SystemSetupActivity.
 */
class PopupSetupClickListener implements View.OnClickListener {

    final HomeActivity activity;

    PopupSetupClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        activity.popupLayout.clearAnimation();
        activity.startActivity(new Intent(activity, SystemSetupActivity.class));
    }
}
