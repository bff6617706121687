/*
 * Runnable that passes orderInfo to PayTask.pay and posts the returned string to activity.handler
 * as what 1, where ChongZhiResultHandler reads its result status.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class ChongZhiPayTask implements Runnable
{
	final ChongZhiActivity activity;
	final String orderInfo;
	ChongZhiPayTask(ChongZhiActivity activity, String orderInfo)
	{
		this.activity = activity;
		this.orderInfo = orderInfo;
	}
	@Override
	public void run()
	{
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
