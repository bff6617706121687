/*
 * Forwards a tap on a row of RecordActivity's list to selectMenu with the row's position, so
 * tapping the first row passes 0.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final RecordActivity activity;

    RecordItemClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectMenu(position);
    }
}
