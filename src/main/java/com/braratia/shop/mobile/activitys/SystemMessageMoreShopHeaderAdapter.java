/*
 * Adapter for the more-shops message list that returns the activity's header view for every header
 * request, ignoring the view and parent it is given.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.adapters.BaseListAdapter;

class SystemMessageMoreShopHeaderAdapter extends BaseListAdapter {
    final SystemMessageMoreShopActivity activity;

    SystemMessageMoreShopHeaderAdapter(SystemMessageMoreShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getHeaderView(View headerView, ViewGroup parent) {
        return activity.getHeaderView();
    }
}
