/*
 * Receives two kinds of messages for the settings screen: what 1 carries the version-check reply,
 * and what 2 carries download progress, the finished file or a download error. A version reply
 * that passes the network error check goes to handleVersionResponse. Progress strings add to the
 * running byte count shown in the download dialog. A File closes that dialog and is handed to
 * installApk.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;

import java.io.File;

class SystemSetupHandler implements Handler.Callback {
    final SystemSetupActivity activity;

    SystemSetupHandler(SystemSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 异步访问结束
                if (msg.obj instanceof String) {
                    String data = (String) msg.obj;
                    // Only a zero return from handleNetworkError counts as success, and only then
                    // is updateChecked set for this message.
                    if (CommonUtils.handleNetworkError(activity, data) == 0) {
                        activity.handleVersionResponse(data);
                        activity.updateChecked = true;
                    }
                } else {
                    CommonUtils.handleNetworkError(activity, msg.obj.toString());
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
            }
            case 2: {
                if (msg.obj instanceof String) {
                    // Progress arrives as "total,chunk". With "1000,200" and 300 bytes already
                    // counted, downloadedBytes becomes 500 and is shown out of 1000. Each part
                    // must parse as a long, or Long.valueOf throws.
                    String[] arr = msg.obj.toString().split(",");
                    long totalSize = Long.valueOf(arr[0]);
                    long chunkSize = Long.valueOf(arr[1]);
                    activity.downloadedBytes = chunkSize + activity.downloadedBytes;
                    activity.downloadDialog.updateProgress(activity.downloadedBytes,
                            totalSize);
                } else if (msg.obj instanceof File) {
                    if (activity.downloadDialog != null
                            && activity.downloadDialog.isShowing()) {
                        activity.downloadDialog.dismissDialog();
                    }
                    activity.installApk((File) msg.obj);
                } else if (msg.obj instanceof Exception) {
                    CommonUtils.showNetworkError(activity, "网络不稳,稍后再试", msg.obj.toString());
                    if (activity.downloadDialog != null
                            && activity.downloadDialog.isShowing()) {
                        activity.downloadDialog.dismissDialog();
                    }
                }
                // Set after every download message, whatever its payload.
                activity.updateChecked = true;
                break;
            }
            default:
                break;
        }
        return false;
    }
}
