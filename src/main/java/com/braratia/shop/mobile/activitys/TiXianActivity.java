/*
 * Handles withdrawing the user's balance. On resume it reads the user id and type from the stored
 * user info and requests the balance. On submit it validates the amount and the payment password,
 * stores both in prefs, and sends an authorisation request through the IWXAPI instance. userType,
 * filled in onResume, decides which amount rules validateInput applies, so a submit made before it
 * is set is refused.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.dialogs.TiXianShuoMingDialog;
import com.braratia.shop.mobile.utils.CalculateUtils;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;

public class TiXianActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	protected static final int REQUEST_CODE = 1;
	private Button backButton;
	private TextView titleView;
	private Button submitButton;
	private TextView rulesView;
	private EditText amountEdit;
	private EditText passwordEdit;

	TextView balanceView;
	String userId;
	String userType;
	String name;

	private IWXAPI wxApi;

	ProgressDialogFragment progressDialog;

	@SuppressLint("ResourceAsColor")
	private Handler handler = new Handler(new TiXianHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_xian);

		// Without user info the login screen is opened, but this activity still carries on with
		// its setup.
		if (DZMRShopApplication.userInfo == null) {
			Toast.makeText(TiXianActivity.this, "您还没有登录！", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(TiXianActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("零钱提现");

		balanceView = (TextView) findViewById(R.id.tv_balance_tx);

		rulesView = (TextView) findViewById(R.id.tv_txsm_tixian);
		rulesView.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_tixian);
		submitButton.setOnClickListener(this);

		amountEdit = (EditText) findViewById(R.id.et_jine_tixian);
		passwordEdit = (EditText) findViewById(R.id.et_mima_tixian);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DZMRShopApplication.userInfo != null) {
			try {
				// Both keys must exist in userInfo; if one is missing the error is only logged and
				// no balance is requested.
				userId = DZMRShopApplication.userInfo.getString("UserId");
				userType = DZMRShopApplication.userInfo.getString("TypeName");
				loadBalance();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}

		}

	}

	public void loadBalance() {

		// Tagged with REQUEST_CODE and answered through the handler built on TiXianHandler.
		HttpQueue.get(buildBalanceUrl(), handler, REQUEST_CODE);
	}

	private String buildBalanceUrl() {
		// userId fills the format placeholder of AppConfig.userAmountUrl.
		return String
				.format(AppConfig.userAmountUrl,
						userId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed on pause so the submit progress dialog does not stay after the screen is
		// hidden.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.barback:
			finish();
			break;

		case R.id.tv_txsm_tixian:
			TiXianShuoMingDialog.Builder builder = new TiXianShuoMingDialog.Builder(this);
			builder.setTitle("提现说明");
			builder.setShowTitle(true);

			builder.setMessage("1.个人用户满50元即可提现。<br/>2.当天零钱提现单个账户提现次数不超过三次，且提现总金额不超过2000元。<br/>3.提现到个人微信账户：即时到微信零钱。<br/>4.提现到个人支付宝账户：当天12:00前提现，当天18:00前到支付宝余额；当天 12:00后提现，次日18:00前到支付宝余额。<br/>5.支付宝和微信提现到账时间依据支付宝和微信官方发布期限而定。");
			builder.setPositiveButton("我知道了",
					new TiXianDismissListener(this));

			final Dialog dialog = builder.create();
			// The dialog can only be closed through its positive button listener.
			dialog.setCancelable(false);
			dialog.show();
			break;

		case R.id.btn_tixian:

			String amount = amountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// This debug print runs only for a well-formed amount, so parseDouble cannot throw
			// here.
			if (!amount.equals("") && CommonUtils.isMoneyAmount(amount)) {
				System.out.println("getWeiXinAmountCalculateUtils.mul(Double.parseDouble(amount1), 100)-->"
								+ stripDecimals(""+CalculateUtils.mul(
										Double.parseDouble(amount), 100.00)));
			}
			
			if (validateInput(amount, password)) {

				// The amount is stored as a whole number of hundredths, and the password only as
				// its MD5 hex digest. For example, "12.5" times 100 prints as 1250.0 and is stored
				// as 1250.
				DZMRShopApplication.instance.prefs.setWithdrawInfo(stripDecimals(""+CalculateUtils.mul(
						Double.parseDouble(amount), 100.00)), Md5Encoder.md5Hex(password));
				
				progressDialog = ProgressDialogFragment.newInstance(null,
						"正在提交...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				
				wxApi.registerApp("YOUR_WECHAT_APP_ID");

				final SendAuth.Req req = new SendAuth.Req();
				// Asks for user-info scope; the reply arrives outside this method.
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				wxApi.sendReq(req);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast. The order is: empty,
	 * not above zero, bad format, no user type, and then the type-specific amount range and
	 * password.
	 */
	private boolean validateInput(String amount, String password) {
		boolean valid = true;

		if (amount == null || amount.equals("")) {
			Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (CommonUtils.isMoneyAmount(amount) && !(Double.parseDouble(amount) > 0.0)) {
			Toast.makeText(this, "金额不能为负数和0！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (!CommonUtils.isMoneyAmount(amount)) {
			Toast.makeText(this, "金额格式不正确，只能是两位小数！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (userType == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			valid = false;
		} else {
			// Types "6" and "2" need at least 200 and less than 50000, and every other type needs
			// at least 50. For example, type "2" with 150 fails, while type "1" with 150 moves on
			// to the password checks.
			if(userType.equals("6") || userType.equals("2")){
				if(Float.parseFloat(amount)<200 || Float.parseFloat(amount)>=50000){
					Toast.makeText(this, "商家满200即可提现！", Toast.LENGTH_LONG).show();
					valid = false;
				}else{
					if (password == null || password.equals("")) {
						Toast.makeText(this, "支付密码不能为空！", Toast.LENGTH_LONG).show();
						valid = false;
					} else if (!CommonUtils.isAllDigits(password)
							|| password.length() != 6) {
						Toast.makeText(this, "支付密码只能是6位数字！", Toast.LENGTH_LONG).show();
						valid = false;
					}
				}
			}else{
				if(Float.parseFloat(amount)<50){
					Toast.makeText(this, "个人用户满50元才可提现！", Toast.LENGTH_LONG).show();
					valid = false;
				}else{
					if (password == null || password.equals("")) {
						Toast.makeText(this, "支付密码不能为空！", Toast.LENGTH_LONG).show();
						valid = false;
					} else if (!CommonUtils.isAllDigits(password)
							|| password.length() != 6) {
						Toast.makeText(this, "支付密码只能是6位数字！", Toast.LENGTH_LONG).show();
						valid = false;
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Cuts off everything from the first dot, so "1250.0" becomes "1250". The input must contain a
	 * dot.
	 */
	public String stripDecimals(String number) {
		return number.substring(0, number.indexOf("."));
	}
}
