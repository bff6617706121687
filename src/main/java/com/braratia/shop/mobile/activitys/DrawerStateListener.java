package com.braratia.shop.mobile.activitys;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps the menu button in step with the drawer: hidden while the menu is open, shown once it
 * closes, however the drawer moved.
 */
class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

    final RecordActivity activity;

    DrawerStateListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.leftImage.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.leftImage.setVisibility(View.VISIBLE);
    }
}
