/*
 * Changes a compound button's background drawable on each check change: the setup select image
 * when checked, the setup normal image otherwise.
 */
package com.braratia.shop.mobile.activitys;

import android.widget.CompoundButton;

import com.braratia.shop.mobile.R;

class ShopInfoAddCheckListenerTwo implements CompoundButton.OnCheckedChangeListener {
    final ShopInfoAddActivity activity;

    ShopInfoAddCheckListenerTwo(ShopInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Programmatic setChecked calls reach this listener just as user taps do.
        if (isChecked) {
            compoundButton.setBackgroundResource(R.drawable.cb_system_setup_select);
        } else {
            compoundButton.setBackgroundResource(R.drawable.cb_system_setup_normal);
        }
    }
}
