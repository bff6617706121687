package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.adapters.BaseListAdapter;

/**
 * List adapter whose header comes from the activity.
 */
class SystemMessageMoreShopAdapter extends BaseListAdapter {
    final SystemMessageMoreShopActivity activity;

    SystemMessageMoreShopAdapter(SystemMessageMoreShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getHeaderView(View headerView, ViewGroup parent) {
        // The header view passed in is ignored.
        return activity.getHeaderView();
    }
}
