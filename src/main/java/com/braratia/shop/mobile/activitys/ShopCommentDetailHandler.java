/*
 * Routes network responses for the comment detail screen, switching on msg.what between the detail
 * load (REQ_HEAD), posting a reply (REQ_REPLY) and deleting one (REQ_DELETE). Each response is
 * either a JSON string whose code "0" means success, or an Exception; failures go to
 * CommonUtils.showNetworkError. Successful replies and deletes clear the cached follow-up entries
 * and issue a new REQ_HEAD request through HttpQueue to activity.handler, so the refreshed detail
 * comes back through the REQ_HEAD case of this same callback. That case stores the detail, then
 * calls bindTopView and loadComments, while the other two close the activity's progressFragment
 * whatever the outcome.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class ShopCommentDetailHandler implements Handler.Callback
{
    final ShopCommentDetailActivity activity;

    ShopCommentDetailHandler(ShopCommentDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case ShopCommentDetailActivity.REQ_HEAD:
                // stopRefresh runs first so the list's refresh indicator ends on every outcome,
                // including errors and unexpected message objects.
                this.activity.listView.stopRefresh();
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        // The parsed object must carry code and message; a missing one throws
                        // JSONException and goes to the catch.
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        // getString coerces a numeric code, so both 0 and "0" in the reply match
                        // "0".
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (code.equals("0"))
                        {
                            // The detail is stored on the activity before rendering, because
                            // bindTopView reads it from there.
                            this.activity.detailJson = json.getString("Data");
                            // An empty Data string skips rendering: the progress dialog is closed
                            // and a toast is shown, while a missing Data key throws into the catch
                            // instead.
                            if (this.activity.detailJson == null ||
                                this.activity.detailJson.equals(""))
                            {
                                if (this.activity.progressDialog != null)
                                {
                                    this.activity.progressDialog.dismiss();
                                }
                                Toast.makeText(this.activity, "获取评价详情失败", Toast.LENGTH_LONG)
                                    .show();
                            }
                            else
                            {
                                // The header is bound from detailJson before loadComments is asked
                                // for the list; this handler leaves the progress dialog open on
                                // this path.
                                this.activity.bindTopView();
                                this.activity.loadComments();
                            }
                        }
                        else
                        {
                            // A nonzero code closes the progress dialog, then shows the server
                            // message against the activity.
                            if (this.activity.progressDialog != null)
                            {
                                this.activity.progressDialog.dismiss();
                            }
                            CommonUtils.showNetworkError(this.activity,
                                "获取评论详情失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse or key errors show e.toString(), are then logged, and finally the
                        // progress dialog closes.
                        String error = e.toString();
                        if (!TextUtils.isEmpty(error))
                        {
                            CommonUtils.showNetworkError(this.activity,
                                "获取评论详情失败！",
                                error);
                        }
                        LogUtils.error(e.toString());
                        if (this.activity.progressDialog != null)
                            this.activity.progressDialog.dismiss();
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    // For an Exception response only getMessage() is used, and a null or empty
                    // message shows no dialog; the progress dialog closes either way.
                    String error = ((Exception)msg.obj).getMessage();
                    if (!TextUtils.isEmpty(error))
                    {
                        CommonUtils.showNetworkError(this.activity,
                            "获取评论详情失败！",
                            error);
                    }
                    if (this.activity.progressDialog != null)
                        this.activity.progressDialog.dismiss();
                }
                break;
            // REQ_REPLY answers a posted reply; the keyboard, input box, cache and list are only
            // touched on success.
            case ShopCommentDetailActivity.REQ_REPLY:
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        // On success, hide the keyboard and the reply box, drop the cached follow-ups,
                        // then resend the "head" request to handler with code 4 to reload
                        // the list.
                        if (code.equals("0"))
                        {
                            // toggleSoftInput flips the keyboard state instead of forcing it
                            // hidden, with HIDE_NOT_ALWAYS as the flag used when it is shown.
                            InputMethodManager imm = (InputMethodManager)this.activity
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            // 显示或者隐藏输入法
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            this.activity.replyInputLayout.setVisibility(View.GONE);
                            // 清除缓存的追评
                            this.activity.cache
                                .deleteRange(this.activity.buildDetailUrl("bottom"), 0, -3);
                            // 刷新列表
                            HttpQueue.get(this.activity.buildDetailUrl("head"),
                                this.activity.handler,
                                ShopCommentDetailActivity.REQ_HEAD);
                        }
                        else
                        {
                            // A rejected reply keeps the input box visible and shows the server
                            // message against the activity.
                            CommonUtils.showNetworkError(this.activity, "回复失败！", message);
                        }
                    }
                    catch (Exception e)
                    {
                        String error = e.toString();
                        if (!TextUtils.isEmpty(error))
                        {
                            // Exception paths here use the application instance's context rather
                            // than the activity for the error dialog.
                            CommonUtils.showNetworkError(DZMRShopApplication.instance
                                .getApplicationContext(), "回复失败！", error);
                        }
                        LogUtils.error(e.toString());
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    String error = ((Exception)msg.obj).getMessage();
                    if (!TextUtils.isEmpty(error))
                    {
                        CommonUtils.showNetworkError(DZMRShopApplication.instance
                            .getApplicationContext(), "回复失败！", error);
                    }
                }
                // For cases 5 and 6, progressFragment is closed and cleared whatever the
                // outcome, even when the response was neither a String nor an Exception.
                if (this.activity.progressFragment != null)
                {
                    this.activity.progressFragment.dismiss();
                    this.activity.progressFragment = null;
                }
                break;
            case ShopCommentDetailActivity.REQ_DELETE:
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String)
                {
                    try
                    {
                        JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
                        String code = json.getString("code");
                        String message = json.getString("message");
                        // A successful delete does the same cache clear and REQ_HEAD reload as a
                        // reply, but leaves the keyboard and reply box alone.
                        if (code.equals("0"))
                        {
                            // 清除缓存的追评
                            this.activity.cache
                                .deleteRange(this.activity.buildDetailUrl("bottom"), 0, -3);
                            // 刷新列表
                            HttpQueue.get(this.activity.buildDetailUrl("head"),
                                this.activity.handler,
                                ShopCommentDetailActivity.REQ_HEAD);
                        }
                        else
                        {
                            CommonUtils.showNetworkError(this.activity,
                                "删除回复失败！",
                                message);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures for a delete are shown with the application context and
                        // then logged.
                        String error = e.toString();
                        if (!TextUtils.isEmpty(error))
                        {
                            CommonUtils.showNetworkError(DZMRShopApplication.instance
                                .getApplicationContext(), "删除回复失败！", error);
                        }
                        LogUtils.error(e.toString());
                    }
                }
                else if (msg.obj instanceof Exception)
                {
                    String error = ((Exception)msg.obj).getMessage();
                    if (!TextUtils.isEmpty(error))
                    {
                        CommonUtils.showNetworkError(DZMRShopApplication.instance
                            .getApplicationContext(), "删除回复失败！", error);
                    }
                }
                // As with replies, the progressFragment is dismissed and nulled after every delete
                // outcome, leaving the field null.
                if (this.activity.progressFragment != null)
                {
                    this.activity.progressFragment.dismiss();
                    this.activity.progressFragment = null;
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
