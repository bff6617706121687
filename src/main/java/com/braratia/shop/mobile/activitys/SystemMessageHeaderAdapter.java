/*
 * List adapter whose header row is the activity's own header view on every call; the recycled view
 * and the parent passed in are ignored.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.adapters.BaseListAdapter;

class SystemMessageHeaderAdapter extends BaseListAdapter {
    final SystemMessageActivity activity;

    SystemMessageHeaderAdapter(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getHeaderView(View headerView, ViewGroup parent) {
        return activity.getHeaderView();
    }
}
