/*
 * Confirm listener for a yes/no select dialog that saves the chosen answer to the shop field named
 * by key.
 */
package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

import com.braratia.shop.mobile.dialogs.SelectDialog;

class ShopInfoSelectListener implements DialogInterface.OnClickListener {
    final ShopInfoActivity activity;
    final SelectDialog.Builder builder;
    final String key;

    ShopInfoSelectListener(ShopInfoActivity activity, SelectDialog.Builder builder, String key) {
        this.activity = activity;
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact value "是" becomes "true"; every other selection, including an empty one,
        // is saved as "false".
        String value = builder.getDefaultValue().equals("是") ? "true" : "false";
        activity.saveField(key, value);
        dialog.dismiss();
    }
}
