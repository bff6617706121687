package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.utils.CommonUtils;

import java.io.File;

/**
 * what 1 is the version-check reply, 2 comes from MainPollingRunnable once the city is known (or
 * the wait ran out), 3 from MainTimerTask five seconds after start, 4 from the update download.
 */
class MainCallback implements Handler.Callback {

    final MainActivity activity;

    MainCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MainActivity.REQUEST_VERSION_CHECK:
                activity.updateChecked = true;
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // A failed request carries an Exception; "" makes handleVersionResponse report it.
                activity.handleVersionResponse(msg.obj instanceof String ? (String) msg.obj : "");
                break;
            case MainActivity.MSG_LOCATION_WAIT_OVER:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (CommonUtils.isNotEmpty(DZMRShopApplication.instance.cityName)) {
                    // The city is known now, so the open-shop button goes on to its next screen.
                    activity.onClick(activity.openShopButton);
                } else {
                    Toast.makeText(activity, "定位失败，请稍后再试！", Toast.LENGTH_LONG).show();
                    // A thread runs only once; the next tap waits with a new one.
                    activity.checkThread = new Thread(new MainPollingRunnable(activity));
                }
                break;
            case MainActivity.MSG_VERSION_CHECK_TIMEOUT:
                // The version check has not answered within five seconds: stop blocking the screen.
                if (!activity.updateChecked && activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 4:
                // The update download: "total,chunk" progress, then the File or an Exception.
                if (msg.obj instanceof String) {
                    String[] arr = ((String) msg.obj).split(",");
                    activity.downloadedBytes += Long.parseLong(arr[1]);
                    activity.downloadDialog.updateProgress(activity.downloadedBytes, Long.parseLong(arr[0]));
                } else {
                    activity.downloadDialog.dismissDialog();
                    if (msg.obj instanceof File) {
                        activity.installApk((File) msg.obj);
                    } else {
                        CommonUtils.showNetworkError(activity, "网络不稳,稍后再试", msg.obj.toString());
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
