// Stand-in for the Alipay SDK's PayTask (billing): a payment answers unpaid (user cancelled) unless a test set the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the raw result the next pay call returns, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult;
            nextResult = null;
            return result != null ? result : "resultStatus={6001};memo={用户取消};result={}";
        }
    }
}
