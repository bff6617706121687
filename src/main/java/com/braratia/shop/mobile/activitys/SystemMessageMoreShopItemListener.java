/*
 * Opens the message screen for a tapped shop row, reading the shop id and name from tags stored on
 * the row view.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.shop.mobile.R;

class SystemMessageMoreShopItemListener implements AdapterView.OnItemClickListener {
    final SystemMessageMoreShopActivity activity;

    SystemMessageMoreShopItemListener(SystemMessageMoreShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String shopId = view.getTag(R.id.idtag).toString();
        String shopName = view.getTag(R.id.id1).toString();
        // Both tags must be non-empty; a row with an empty id or name is ignored. Otherwise
        // ShopMessageActivity receives them as the extras "id" and "name".
        if (shopId != null && !shopId.equals("") && shopName != null && !shopName.equals("")) {
            Intent intent = new Intent(activity, ShopMessageActivity.class);
            intent.putExtra("id", shopId);
            intent.putExtra("name", shopName);
            activity.startActivity(intent);
        }
    }
}
