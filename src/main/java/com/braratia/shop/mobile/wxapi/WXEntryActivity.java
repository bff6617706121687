/*
 * Handles WeChat's sign-in response. On success, the granted code is exchanged for an openid, and
 * the withdrawal is then posted with the user id and the amount and pay password from preferences.
 * Both network replies come back through handleMessage on this activity's handler, told apart by
 * their what codes. The activity finishes after every outcome except a successful openid step.
 */
package com.braratia.shop.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.BaseActivity;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's answer to the withdrawal sign-in of TiXianActivity: the granted code gives the openid,
 * then the amount and pay password TiXianActivity stored are posted with it as the withdrawal.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, Handler.Callback {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	/**
	 * The what codes tell the openid reply apart from the withdrawal reply in handleMessage.
	 */
	private static final int REQUEST_OPENID = 1;
	private static final int REQUEST_WITHDRAW = 2;

	private IWXAPI wxApi;
	private Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
		// Passes the WeChat result carried by the launching intent to onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when the activity is relaunched while still open.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// The granted code fills the access-token url together with the app id and secret.
			HttpQueue.get(String.format(AppConfig.weixinAccessTokenUrl, APP_ID, APP_SECRET, ((SendAuth.Resp) resp).code),
					handler, REQUEST_OPENID, null);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// Only success keeps the activity open, waiting for the openid reply.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (msg.obj instanceof Exception) {
				// A failed request arrives as an Exception in obj, and rethrowing it sends it to
				// the shared failure path below.
				throw (Exception) msg.obj;
			}
			JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
			// An openid reply chains the withdrawal and returns without finishing, so the activity
			// waits for the REQUEST_WITHDRAW reply.
			if (msg.what == REQUEST_OPENID && json.has("openid")) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserId", DZMRShopApplication.userInfo.getString("UserId"));
				params.put("Amount", DZMRShopApplication.instance.prefs.getWithdrawAmount());
				params.put("PayPwd", DZMRShopApplication.instance.prefs.getWithdrawPassword());
				params.put("OpenId", json.getString("openid"));
				HttpQueue.post(AppConfig.withdrawUrl, params, handler, REQUEST_WITHDRAW);
				return true;
			} else if (msg.what == REQUEST_OPENID) {
				CommonUtils.showNetworkError(this, "微信授权失败！", json.optString("errmsg"));
			} else if (json.getString("code").equals("0")) {
				Toast.makeText(this, "提现成功！", Toast.LENGTH_LONG).show();
			} else {
				CommonUtils.showNetworkError(this, "提现失败！", json.getString("message"));
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
			CommonUtils.showNetworkError(this, "提现失败！", e.toString());
		}
		// Every path except the chained withdrawal ends the activity, including failures.
		finish();
		return true;
	}
}
