/*
 * Handles the shop application info response for ShopApplyInfoActivity. A JSON reply with integer
 * code 0 hands its Data string to showShopInfo; a nonzero code shows the server message, and a
 * parse failure or an Exception in msg.obj shows its text, all through
 * CommonUtils.showNetworkError with the application context. After any outcome the activity's
 * progressDialogFragment is dismissed and cleared.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class ShopApplyInfoHandler implements Handler.Callback
{
    final ShopApplyInfoActivity activity;

    ShopApplyInfoHandler(ShopApplyInfoActivity shopApplyInfoActivity)
    {
        super();
        this.activity = shopApplyInfoActivity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case ShopApplyInfoActivity.SHOP_INFO_REQUEST:
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        // getInt coerces a string "0" as well as a number, so either form counts
                        // as success; a missing key throws into the catch.
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0)
                        {
                            String result = json.getString("Data");
                            this.activity.showShopInfo(result);
                        }
                        else
                        {
                            CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                                "查询店铺信息失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        String error = e.toString();
                        CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                            "查询店铺信息失败！",
                            error);
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    String error = ((Exception)msg.obj).getMessage();
                    CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                        "查询店铺信息失败！",
                        error);
                }
                // Dismissal sits after the whole if/else so the spinner closes on success, error
                // and unexpected msg.obj types alike; clearing the field marks that no dialog is
                // showing.
                if (this.activity.progressDialogFragment != null)
                {
                    this.activity.progressDialogFragment.dismiss();
                    this.activity.progressDialogFragment = null;
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }

}
