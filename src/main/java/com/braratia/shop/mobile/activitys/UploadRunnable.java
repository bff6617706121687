/*
 * Builds the form fields for an avatar upload, namely the current user's id and a fixed UserType
 * of "2". It then creates MyActivity's inner UploadTask with those fields and the image file and
 * starts it.
 */
package com.braratia.shop.mobile.activitys;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class UploadRunnable implements Runnable {

    final MyActivity activity;
    final File file;

    UploadRunnable(MyActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserId", activity.userId);
        map.put("UserType", "2");

        // UploadTask is an inner class of MyActivity, so it is created through the activity
        // instance.
        activity.new UploadTask(file, map).start();
    }
}
