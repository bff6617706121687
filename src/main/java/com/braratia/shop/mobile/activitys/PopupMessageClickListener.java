package com.braratia.shop.mobile.activitys;

import android.view.View;

import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.HttpQueue;

/**
 * The popup's message entry: closes the popup and asks for the message shop count, as the
 * home screen's own message entry does.
 */
class PopupMessageClickListener implements View.OnClickListener {

    final HomeActivity activity;

    PopupMessageClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        activity.popupLayout.clearAnimation();
        activity.progressDialog = ProgressDialogFragment.newInstance(null, "正在加载...", true);
        activity.progressDialog.show(activity.getSupportFragmentManager(), "commiting");
        activity.progressDialog.setCancelable(false);
        HttpQueue.get(activity.getShopMessageCountUrl(), activity.handler, HomeActivity.REQUEST_MESSAGE_COUNT);
    }
}
