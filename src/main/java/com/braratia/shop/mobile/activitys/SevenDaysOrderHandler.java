/*
 * Handles the seven-day new-order query response: on a JSON reply whose code is "0" the Data
 * string is passed to the activity's showOrderSummary, and any other code, a parse error or an
 * Exception in msg.obj shows an error through CommonUtils.showNetworkError with the application
 * context. Only SEVEN_DAYS_REQUEST_CODE is handled; other message codes fall through untouched.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class SevenDaysOrderHandler implements Handler.Callback
{
    final SevenDaysOrderActivity activity;

    SevenDaysOrderHandler(SevenDaysOrderActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case SevenDaysOrderActivity.SEVEN_DAYS_REQUEST_CODE:
            {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        // getString coerces a numeric code to text, so a reply with code 0 or "0"
                        // both compare equal to "0" here.
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0"))
                        {
                            // Data must be present; if the key is missing getString throws and the
                            // catch reports the failure.
                            String result = json.getString("Data");

                            this.activity.showOrderSummary(result);
                        }
                        else
                        {
                            CommonUtils.showNetworkError(activity.getApplicationContext(),
                                "查询七日新单信息失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        String error = e.toString();
                        CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                            "查询七日新单信息失败！",
                            error);
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    // The message is passed on without an emptiness check.
                    String error = ((Exception)msg.obj).getMessage();
                    CommonUtils.showNetworkError(activity.getApplicationContext(), "查询七日新单信息失败！",
                        error);
                }
                break;
            }
        }
        return false;
    }

}
