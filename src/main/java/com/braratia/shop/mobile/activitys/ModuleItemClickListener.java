/*
 * Handles taps on the home screen's grid by position, and as the notice's button listener it also
 * closes that notice. Positions 0 and 1 share one notice built with TipXinXiDialog, positions 2
 * and 3 start a screen, and any other position does nothing.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.shop.mobile.dialogs.TipXinXiDialog;

/**
 * Home tiles: 2 账户管理 and 3 交易记录 open their screens; 0 发布优惠 and 1 粉丝管理 have none yet
 * and say so. It also closes that notice.
 */
class ModuleItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    final HomeActivity activity;

    ModuleItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
            // Both tiles build the same notice; only the feature name in the message changes with
            // the position.
            case 1: {
                TipXinXiDialog.Builder builder = new TipXinXiDialog.Builder(activity);
                builder.setMessage((position == 0 ? "发布优惠" : "粉丝管理") + "功能正在开发中请耐心等待……");
                builder.setShowTitle(false);
                builder.setPositiveButton("我知道了", this);
                Dialog dialog = builder.create();
                // The notice is not cancelable, so back or a tap outside leaves it open, and only
                // its button, handled by onClick below, closes it.
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            case 2:
                activity.startActivity(new Intent(activity, AccountSecurityActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, RecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
