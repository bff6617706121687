/*
 * Processes the result of an avatar upload for MyActivity, arriving with what 1003. A JSON string
 * reply with code 0 shows a success toast and loads the returned ComPhoto URL into the avatar view
 * through Universal Image Loader. Other codes, parse errors, and Exception payloads with a
 * non-empty message show an upload error. The progress dialog is dismissed on entry and then, if
 * the field is still set, dismissed and cleared at the end.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class AvatarUploadCallback implements Handler.Callback {

    final MyActivity activity;

    AvatarUploadCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1003: {
                LogUtils.info(msg.obj.toString());
                // Dismissed before parsing, without a null check, so progressDialog must be set
                // when this message arrives.
                activity.progressDialog.dismiss();
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        // code is read as an int; a value that cannot be read as a number throws
                        // and is shown by the catch.
                        int code = obj.getInt("code");
                        String message = obj.getString("message");
                        if (code == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            String photoUrl = data.getString("ComPhoto");
                            Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show();
                            // displayImage loads the picture asynchronously, so the avatar view
                            // changes after this handler has returned.
                            ImageLoader.getInstance().displayImage(photoUrl, activity.avatarView);
                        } else {
                            CommonUtils.showNetworkError(activity, "修改失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "修改失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    // An Exception with a null or empty message shows nothing; the user only sees
                    // the dialog close.
                    if(!TextUtils.isEmpty(message)){
                        CommonUtils.showNetworkError(activity, "修改失败！", message);
                    }
                }

                // Setting the field to null lets the next upload create its own dialog.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            default:
                break;
        }
        return false;
    }
}
