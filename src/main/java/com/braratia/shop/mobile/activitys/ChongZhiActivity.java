/*
 * Tops up the account. When the screen opens, it fetches the logged-in user's phone info with a
 * GET request. Each pay button checks the amount and then posts it, with the user id, to the
 * Alipay or WeChat order URL. Replies come back through the handler built on
 * ChongZhiResultHandler. payByAlipay, payByWechat and parseXml are package-visible helpers for the
 * step after an order reply arrives. The amount field holds the last value that passed the checks.
 */
package com.braratia.shop.mobile.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.RsaSigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * 充值: shows the bound phone as the account, then pays the typed amount through Alipay (order
 * number from the server, what 4) or WeChat (prepay reply from the server, what 3).
 */
public class ChongZhiActivity extends BaseFragmentActivity implements View.OnClickListener {

	// 商户的支付宝与微信支付参数
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	private static final String WECHAT_API_KEY = "YOUR_WECHAT_API_KEY";

	/**
	 * Sent as HttpQueue's what argument, so each reply reaches the handler tagged with the request
	 * that caused it.
	 */
	protected static final int REQUEST_PHONE_INFO = 2;
	protected static final int REQUEST_WECHAT = 3;
	protected static final int REQUEST_ALIPAY = 4;

	private Button backButton;
	private TextView titleView;
	private EditText amountEdit;
	private Button alipayButton;
	private Button wechatButton;
	TextView accountView;
	ProgressDialogFragment progressDialog;
	String userId;
	String amount;
	private IWXAPI wxApi;

	Handler handler = new Handler(new ChongZhiResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_zhi);

		// Created once per activity with the app id; payByWechat registers that same id again
		// before each request.
		wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("充值");

		accountView = (TextView) findViewById(R.id.tv_current_account_chongzhi);
		amountEdit = (EditText) findViewById(R.id.et_jine_chongzhi);
		alipayButton = (Button) findViewById(R.id.btn_zhifubao_chongzhi);
		alipayButton.setOnClickListener(this);
		wechatButton = (Button) findViewById(R.id.btn_weixinqianbao_chongzhi);
		wechatButton.setOnClickListener(this);

		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				progressDialog = ProgressDialogFragment.newInstance(null, "正在加载...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				// phoneInfoType2Url is a format string filled with the user id; the loading dialog
				// is shown before the request goes out.
				HttpQueue.get(String.format(AppConfig.phoneInfoType2Url, userId), handler, REQUEST_PHONE_INFO);
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.btn_zhifubao_chongzhi:
			requestOrder(AppConfig.alipayIdUrl, REQUEST_ALIPAY);
			break;
		case R.id.btn_weixinqianbao_chongzhi:
			requestOrder(AppConfig.weChatIdUrl, REQUEST_WECHAT);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by both pay buttons, which differ only in URL and what value. The checks run in
	 * order: empty, format through isMoneyAmount, then greater than zero. For example, "0.00" that
	 * passes the format check still parses to 0.0 and gets the third toast.
	 */
	private void requestOrder(String url, int what) {
		String value = amountEdit.getText().toString().trim();
		if (value.equals("")) {
			Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
		} else if (!CommonUtils.isMoneyAmount(value)) {
			Toast.makeText(this, "金额格式不正确，只能是两位小数！", Toast.LENGTH_LONG).show();
		} else if (!(Double.parseDouble(value) > 0.0)) {
			Toast.makeText(this, "金额不能为负数和0！", Toast.LENGTH_LONG).show();
		} else {
			// Stored only after every check passes, so the field holds the amount that was
			// actually sent.
			amount = value;
			progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
			progressDialog.show(getSupportFragmentManager(), "commiting");
			Map<String, String> params = new HashMap<String, String>();
			params.put("UserId", userId);
			params.put("Amount", amount);
			HttpQueue.post(url, params, handler, what);
		}
	}

	/**
	 * Builds the Alipay order for the server's order number, signs it and pays off the main
	 * thread; ChongZhiPayTask posts the result as what 1.
	 */
	final void payByAlipay(String subject, String body, String price, String payOrder) {
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new ChongZhiExitListener(this)).show();
			return;
		}
		// A chain of key="value" pairs joined by &. The signature covers exactly this text, so
		// changing any field or its order changes what is signed. For example, payOrder "A1" and
		// price "0.01" give ...out_trade_no="A1"...total_fee="0.01"....
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + payOrder
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		String sign = RsaSigner.sign(orderInfo, RSA_PRIVATE);
		try {
			// Without a signature Alipay refuses the order.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString());
		}
		// The signature and sign_type are appended after the signed text, so they are not part of
		// what was signed.
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new ChongZhiPayTask(this, payInfo)).start();
	}

	/**
	 * Sends the WeChat payment request for the prepay id, signed as WeChat Pay asks (MD5 of the
	 * sorted fields and the API key).
	 */
	final void payByWechat(String prepayId) {
		PayReq req = new PayReq();
		req.appId = WECHAT_APP_ID;
		req.partnerId = WECHAT_PARTNER_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// A UUID with its four dashes removed leaves 32 hex characters, which become the nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds: 1234567 ms becomes "1234".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Field names are in ascending alphabetical order with raw, unencoded values, and the API
		// key is appended last, just before hashing.
		String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
		// The hex digest is upper-cased before it becomes the request signature.
		req.sign = Md5Encoder.md5Hex(content + "&key=" + WECHAT_API_KEY).toUpperCase();
		wxApi.registerApp(WECHAT_APP_ID);
		wxApi.sendReq(req);
	}

	/**
	 * Reads a flat WeChat XML reply into a map; null when it cannot be read.
	 */
	final Map<String, String> parseXml(String content) {
		// Every start tag except the root "xml" becomes a key holding its text; a repeated tag
		// name keeps its last value.
		try {
			Map<String, String> map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			// A null content makes the StringReader constructor throw, which the catch below turns
			// into a null result.
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					// nextText leaves the parser on the matching end tag, so the next() below
					// moves past it; a tag that holds child elements makes nextText throw, and the
					// whole parse returns null.
					map.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
			return map;
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		return null;
	}
}
