/*
 * Handles the home screen's handler messages. The company info reply starts a chain: only when it
 * succeeds does it show the data and fire the red-dot and unread-message requests, whose replies
 * come back here. Those two follow-up replies are silent on failure and only log. The info and
 * message-count replies open an error dialog titled "查询失败！". The message-count reply chooses
 * between two message screens, and it is the only case here that closes the progress dialog.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

/**
 * what 2 is the company info (it then asks for the red dot, 6, and the unread messages, 4), 5 the
 * count of shops with messages, which picks the message screen.
 */
class HomeCallback implements Handler.Callback {

    final HomeActivity activity;

    HomeCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HomeActivity.REQUEST_USER_INFO: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            activity.showUserInfo(obj.getString("Data"));
                            // Both follow-ups are sent only after a successful info reply, so a
                            // failed info request leaves the dot and unread markers as they were.
                            activity.requestRedDotPrompt();
                            // Uses the activity's shared handler, so the unread reply comes back
                            // to this same callback.
                            HttpQueue.get(activity.getUnreadMessageUrl(), activity.handler, HomeActivity.REQUEST_UNREAD_MESSAGES);
                        } else {
                            CommonUtils.showNetworkError(activity, "查询失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "查询失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "查询失败！", message);
                    }
                }
            }
            break;
            case HomeActivity.REQUEST_RED_DOT_PROMPT: {
                // Red dot on the "交易记录" tile. Failures only log, the dot keeps its state.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        if (obj.getString("code").equals("0")) {
                            // Lower-cased before comparing, so "True" and "TRUE" both count and
                            // any other text clears the flag; the adapter is then refreshed so its
                            // views read the new value.
                            activity.hasNewMessage = obj.getString("Result").toLowerCase().equals("true");
                            activity.moduleAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.toString());
                    }
                }
            }
            break;
            case HomeActivity.REQUEST_UNREAD_MESSAGES: {
                // Unread messages: dots on the more icon and on its message entry.
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        if (obj.getString("code").equals("0")) {
                            // "true" in any letter case shows both dots; anything else makes them
                            // INVISIBLE, which hides them but keeps their layout space.
                            int visibility = obj.getString("IsReadState").toLowerCase().equals("true")
                                    ? View.VISIBLE : View.INVISIBLE;
                            activity.morePointIcon.setVisibility(visibility);
                            activity.messagePointIcon.setVisibility(visibility);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.toString());
                    }
                }
            }
            break;
            case HomeActivity.REQUEST_MESSAGE_COUNT: {
                LogUtils.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject obj = CommonUtils.parseJsonObject((String) msg.obj);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            // Messages from shops get the screen that lists them by shop.
                            if (obj.getInt("Result") > 0) {
                                activity.startActivity(new Intent(activity, SystemMessageMoreShopActivity.class));
                            } else {
                                activity.startActivity(new Intent(activity, SystemMessageActivity.class));
                            }
                        } else {
                            CommonUtils.showNetworkError(activity, "查询失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "查询失败！", e.toString());
                        LogUtils.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "查询失败！", message);
                    }
                }
                // Closed only for the message-count reply; the other cases leave the dialog field
                // untouched.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }
}
