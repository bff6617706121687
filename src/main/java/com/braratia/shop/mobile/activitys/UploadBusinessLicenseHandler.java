/*
 * Handles the reply to a license image upload. On code "0" it stores the returned imgUrl in the
 * ImageStore slot chosen by the activity's type, drops that slot's pending photo and clears the
 * shared selected-photo list. It then confirms with a toast and finishes the activity. A non-zero
 * code, bad JSON or an Exception with a message shows an upload-failed error, and the activity
 * stays open.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class UploadBusinessLicenseHandler implements Handler.Callback {
    final UploadBusinessLicenseActivity activity;

    UploadBusinessLicenseHandler(UploadBusinessLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UploadBusinessLicenseActivity.REQUEST_UPLOAD: {
                LogUtils.info(msg.obj.toString());
                // The progress fragment is dismissed before the result is parsed, so the spinner
                // is gone before any toast or error dialog appears.
                activity.progressFragment.dismiss();
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0")) {
                            // type picks the slot. 1 sets foodPermitUrl and clears
                            // foodPermitPhoto; 2 sets hygieneLicenseUrl and clears
                            // hygieneLicensePhoto; any other value sets businessLicenseUrl and
                            // clears businessLicensePhoto.
                            if (activity.type == 1) {
                                ImageStore.foodPermitUrl = json.getString("imgUrl");
                                ImageStore.foodPermitPhoto = null;
                            } else if (activity.type == 2) {
                                ImageStore.hygieneLicenseUrl = json.getString("imgUrl");
                                ImageStore.hygieneLicensePhoto = null;
                            } else {
                                ImageStore.businessLicenseUrl = json.getString("imgUrl");
                                ImageStore.businessLicensePhoto = null;
                            }
                            // The shared selection list is emptied only after a successful upload;
                            // a failed upload keeps the chosen photos.
                            if (ImageStore.selectedPhotos != null
                                    && ImageStore.selectedPhotos.size() > 0) {
                                ImageStore.selectedPhotos.clear();
                            }
                            Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();
                            // The activity finishes only on success; failures leave the screen
                            // open.
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "上传失败！", message);
                        }
                    } catch (Exception e) {
                        // A malformed body, or a missing code, message or imgUrl key, ends up
                        // here.
                        CommonUtils.showNetworkError(activity, "上传失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String err = ((Exception) msg.obj).getMessage();
                    // An Exception with an empty or null message shows no error.
                    if (!TextUtils.isEmpty(err)) {
                        CommonUtils.showNetworkError(activity, "上传失败！", err);
                    }
                }
                // Clearing the field after the dismiss means a later check finds null and skips
                // it.
                if (activity.progressFragment != null) {
                    activity.progressFragment.dismiss();
                    activity.progressFragment = null;
                }
                break;
            }
            default:
                break;
        }
        // Returning false passes the message on to the Handler's own handleMessage.
        return false;
    }
}
