/*
 * Popup menu click handler that opens the system image picker for any image type and then closes
 * the popup. The chosen image comes back to MyActivity's onActivityResult under
 * REQUEST_PICK_IMAGE. Clearing the layout's animation after dismiss removes any animation still
 * set on the popup layout.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PickImageClickListener implements View.OnClickListener {

    final MyActivity activity;

    PickImageClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "选择本地图片", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, MyActivity.REQUEST_PICK_IMAGE);
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
