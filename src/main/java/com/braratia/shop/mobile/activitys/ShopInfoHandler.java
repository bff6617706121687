/*
 * Handles the shop info screen's three responses: an update (MSG_UPDATE), the info load
 * (MSG_LOAD), and an update typed into the input box (MSG_UPDATE_VALUE). Each expects a JSON
 * string whose code is "0" on success, or an Exception; failures show CommonUtils.showNetworkError
 * with the application context. Both update cases close and clear the activity's progressDialog in
 * every branch before acting, then on success call reloadShopInfo; the load case hands Data to
 * fillShopInfo and clears the dialog once after all branches.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class ShopInfoHandler implements Handler.Callback
{
    final ShopInfoActivity activity;

    ShopInfoHandler(ShopInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Each branch here closes and nulls the progress dialog itself, so no shared cleanup
            // follows this case.
            case ShopInfoActivity.MSG_UPDATE:
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        // getString coerces numbers, so a reply code of 0 or "0" matches.
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0"))
                        {
                            // The dialog is cleared before reloadShopInfo runs, so the field is
                            // null when the reload begins.
                            if (this.activity.progressDialog != null)
                            {
                                this.activity.progressDialog.dismiss();
                                this.activity.progressDialog = null;
                            }
                            this.activity.reloadShopInfo();
                        }
                        else
                        {
                            // Failure closes the dialog first, then shows the server message.
                            if (this.activity.progressDialog != null)
                            {
                                this.activity.progressDialog.dismiss();
                                this.activity.progressDialog = null;
                            }
                            CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                                "修改失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        if (this.activity.progressDialog != null)
                        {
                            this.activity.progressDialog.dismiss();
                            this.activity.progressDialog = null;
                        }
                        String error = e.toString();
                        // Parse errors show e.toString(), which carries the exception class as
                        // well as its message.
                        CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                            "修改失败！",
                            error);
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    if (this.activity.progressDialog != null)
                    {
                        this.activity.progressDialog.dismiss();
                        this.activity.progressDialog = null;
                    }
                    // Exception responses show only getMessage(), passed on without an emptiness
                    // check.
                    String error = ((Exception)msg.obj).getMessage();
                    CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                        "修改失败！",
                        error);
                }
                break;
            case ShopInfoActivity.MSG_LOAD:
                // MSG_LOAD has no per-branch cleanup; the dialog is closed once after the if/else.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0"))
                        {
                            // Data must exist; a missing key throws and the catch shows the query
                            // failure.
                            String result = json.getString("Data");
                            this.activity.fillShopInfo(result);
                        }
                        else
                        {
                            CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                                "查询失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        String error = e.toString();
                        // Query failures only show the error; fillShopInfo is not called.
                        CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                            "查询失败！",
                            error);
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    String error = ((Exception)msg.obj).getMessage();
                    CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                        "查询失败！",
                        error);
                }
                // Runs for success, failure and any other msg.obj type, leaving progressDialog
                // null.
                if (this.activity.progressDialog != null)
                {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                break;
            // MSG_UPDATE_VALUE works like MSG_UPDATE but also resets the text input on success.
            case ShopInfoActivity.MSG_UPDATE_VALUE:
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0"))
                        {
                            if (this.activity.progressDialog != null)
                            {
                                this.activity.progressDialog.dismiss();
                                this.activity.progressDialog = null;
                            }
                            // The input box is hidden and its text emptied before the keyboard
                            // toggle and reload; toggleSoftInput below flips the keyboard state
                            // rather than forcing it hidden.
                            this.activity.inputLayout.setVisibility(View.GONE);
                            this.activity.inputEdit.setText("");
                            // 隐藏键盘
                            InputMethodManager imm = (InputMethodManager)this.activity
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            // 隐藏键盘
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            // Reload comes last, after the dialog is cleared and the input reset.
                            this.activity.reloadShopInfo();
                        }
                        else
                        {
                            // On a nonzero code the input box stays visible with its text kept.
                            if (this.activity.progressDialog != null)
                            {
                                this.activity.progressDialog.dismiss();
                                this.activity.progressDialog = null;
                            }
                            CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                                "修改失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures close the dialog but leave the input box and keyboard as
                        // they were.
                        if (this.activity.progressDialog != null)
                        {
                            this.activity.progressDialog.dismiss();
                            this.activity.progressDialog = null;
                        }
                        String error = e.toString();
                        CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                            "修改失败！",
                            error);
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    if (this.activity.progressDialog != null)
                    {
                        this.activity.progressDialog.dismiss();
                        this.activity.progressDialog = null;
                    }
                    String error = ((Exception)msg.obj).getMessage();
                    CommonUtils.showNetworkError(this.activity.getApplicationContext(),
                        "修改失败！",
                        error);
                }
                break;
        }
        // Returning false means the Handler's own handleMessage also receives the message.
        return false;
    }

}
