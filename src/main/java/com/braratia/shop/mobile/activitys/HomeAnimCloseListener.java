package com.braratia.shop.mobile.activitys;

import android.view.View;

/**
 * Closes the more popup and clears its layout's animation.
 */
class HomeAnimCloseListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeAnimCloseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
