package com.braratia.shop.mobile.activitys;

import android.os.Message;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.utils.CommonUtils;

/**
 * Waits up to about ten seconds for LocationListener to report the city, then posts what 2 to the
 * activity's handler.
 */
class MainPollingRunnable implements Runnable {

    final MainActivity activity;

    MainPollingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 50 && !CommonUtils.isNotEmpty(DZMRShopApplication.instance.cityName); i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        Message message = new Message();
        message.what = MainActivity.MSG_LOCATION_WAIT_OVER;
        activity.handler.sendMessage(message);
    }
}
