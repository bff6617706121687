/*
 * Ignores the headerView passed in and builds a fresh header from EnterActivity.createHeaderView
 * on every call.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.adapters.BaseListAdapter;

/**
 * List adapter whose header comes from the activity.
 */
class EnterViewAdapter extends BaseListAdapter {
    final EnterActivity enterActivity;

    EnterViewAdapter(EnterActivity enterActivity) {
        this.enterActivity = enterActivity;
    }

    @Override
    public View getHeaderView(View headerView, ViewGroup parent) {
        return enterActivity.createHeaderView();
    }
}
