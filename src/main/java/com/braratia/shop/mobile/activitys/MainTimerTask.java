/*
 * Timer task that runs on the Timer's thread and posts MSG_VERSION_CHECK_TIMEOUT to MainActivity's
 * handler, so the timeout is dealt with on that handler's thread.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Message;

import java.util.TimerTask;

class MainTimerTask extends TimerTask {

    final MainActivity activity;

    MainTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = MainActivity.MSG_VERSION_CHECK_TIMEOUT;
        activity.handler.sendMessage(message);
    }
}
