/*
 * Handles each result posted to ChongZhiActivity's handler. These are the Alipay SDK outcome, the
 * bound-phone query, and the two server calls that create a WeChat or Alipay order before payment
 * starts. Server replies arrive either as a JSON string with an integer code, where 0 means
 * success, or as an Exception whose message is shown when it is non-empty. A successful order call
 * hands off to activity.payByWechat or activity.payByAlipay, and the Alipay SDK result later comes
 * back here as what 1. Only the what 1 success path finishes the activity.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.PayResult;

/**
 * @class 充值结果处理
 * 
 */
class ChongZhiResultHandler implements Handler.Callback
{
	final ChongZhiActivity activity;
	ChongZhiResultHandler(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		PayResult payResult;
		switch (msg.what)
		{
		case 1:
			LogUtils.info(msg.obj.toString());
			System.out.println("msg.obj.toString()-->" + msg.obj.toString());
			// PayResult is built from the SDK string, and only its result status is used below.
			payResult = new PayResult((String) msg.obj);
			String status = payResult.getResultStatus();
			LogUtils.info("resultStatus-->" + status);
			// Status 9000 shows the success toast and closes the screen. Status 8000 only reports
			// that the result is still being confirmed and leaves the screen open. Any other
			// status shows the failure toast.
			if (TextUtils.equals(status, "9000"))
			{
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (TextUtils.equals(status, "8000"))
			{
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// what 2 is the bound phone query. On code 0 the Result field is shown as the account.
		case ChongZhiActivity.REQUEST_PHONE_INFO:
			LogUtils.info(msg.obj.toString());
			String errorInfo = null;
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					int resultCode = httpResult.getInt("code");
					String resultMessage = httpResult.getString("message");
					if (resultCode == 0)
					{
						String account = httpResult.getString("Result");
						activity.accountView.setText("当前帐户：" + account);

					} else
					{
						CommonUtils.showNetworkError(activity, "查询手机号失败！", resultMessage);
					}
				} catch (Exception e)
				{
					errorInfo = e.toString();
					if (!TextUtils.isEmpty(errorInfo))
					{
						CommonUtils.showNetworkError(activity, "查询手机号失败！", errorInfo);
					}
					LogUtils.error(e.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String message = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(message))
				{
					CommonUtils.showNetworkError(activity, "查询手机号失败！", message);
				}
			}
			// The query branch clears progressDialog after dismissing it. The order branches below
			// call dismiss on it directly, so they expect progressDialog to be set when their
			// request starts.
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			break;
		// 微信支付
		case ChongZhiActivity.REQUEST_WECHAT:
			LogUtils.info("L--->" + msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					int resultCode = httpResult.getInt("code");
					if (resultCode == 0)
					{
						String resultMessage = httpResult.getString("message");
						// On code 0 the message field holds an XML reply that activity.parseXml
						// turns into a map; a null or empty map does nothing at all.
						Map<String, String> params = activity.parseXml(resultMessage);
						if (params != null && params.size() > 0)
						{
							// If return_code is absent, get returns null and equals throws, so
							// control lands in the catch and the exception text is shown.
							if (params.get("return_code").equals("SUCCESS"))
							{
								activity.payByWechat(params.get("prepay_id"));
							} else
							{
								CommonUtils.showNetworkError(activity, "微信支付失败！", params.get("return_msg"));
							}
						}
					} else
					{
						String resultMessage = httpResult.getString("message");
						CommonUtils.showNetworkError(activity, "微信支付失败！", resultMessage);
					}

				} catch (Exception ex)
				{
					LogUtils.error(ex.toString());
					CommonUtils.showNetworkError(activity, "微信支付失败！", ex.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String message = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(message))
				{
					CommonUtils.showNetworkError(activity, "微信支付失败！", message);
				}
			}
			activity.progressDialog.dismiss();
			break;
		// 支付宝
		case ChongZhiActivity.REQUEST_ALIPAY:
			LogUtils.info("L--->" + msg.obj.toString());
			System.out.println("msg.obj.toString()-->" + msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject httpResult = CommonUtils.parseJsonObject(msg.obj.toString());
					int resultCode = httpResult.getInt("code");
					if (resultCode == 0)
					{
						// The server's payOrder is passed along with the fixed subject and body 充值
						// and the stored amount; the SDK outcome returns later as what 1.
						String payOrder = httpResult.getString("payOrder");
						activity.payByAlipay("充值", "充值", activity.amount, payOrder);
					} else
					{
						String resultMessage = httpResult.getString("message");
						CommonUtils.showNetworkError(activity, "支付宝支付失败！", resultMessage);
					}

				} catch (Exception ex)
				{
					LogUtils.error(ex.toString());
					CommonUtils.showNetworkError(activity, "支付宝支付失败！", ex.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String message = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(message))
				{
					CommonUtils.showNetworkError(activity, "支付宝支付失败！", message);
				}
			}
			activity.progressDialog.dismiss();
			break;
		// What 5 only shows msg.obj as text in a toast.
		case 5:
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
