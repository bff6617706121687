/*
 * Binds a phone number to the logged-in user through two server calls. Each call is posted with
 * HttpQueue, tagged with a request code, and answered on the shared handler built on
 * BindingMobilePhoneResultHandler. The send button checks the number and posts it. The OK button
 * checks the number and the code, then posts both with the user id read in onCreate. An SMS
 * content observer also reports to that same handler while the screen is alive, and a new progress
 * dialog is stored in the field before each post.
 */
package com.braratia.shop.mobile.activitys;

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
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.ButtonCountDownTimer;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.SmsObserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 绑定手机: an SMS code is sent to the phone, then the phone and code are submitted.
 */
public class BindingMobilePhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Passed to HttpQueue as the Message what value, so the result handler can tell which of the
	 * two replies arrived.
	 */
	protected static final int REQUEST_BIND = 1;
	protected static final int REQUEST_SEND_CODE = 2;

	private Button backButton;
	private TextView titleView;
	private EditText phoneEdit;
	private Button sendCodeButton;
	EditText codeEdit;
	private Button okButton;
	ButtonCountDownTimer countDownTimer;
	private SmsObserver smsObserver;
	ProgressDialogFragment progressDialog;
	String userId;

	private Handler handler = new Handler(new BindingMobilePhoneResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_mobile_phone);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("绑定手机");

		phoneEdit = (EditText) findViewById(R.id.et_zhanghao_bmp);
		sendCodeButton = (Button) findViewById(R.id.send_sms_bmp);
		sendCodeButton.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.et_yzm_bmp);
		okButton = (Button) findViewById(R.id.btn_ok_bmp);
		okButton.setOnClickListener(this);

		// Posts to the same handler as the network replies, so SMS events and server replies share
		// one callback.
		smsObserver = new SmsObserver(this, handler);
		// With notifyForDescendants set to true, changes under any child URI of the SMS URI also
		// reach the observer.
		getContentResolver().registerContentObserver(AppConfig.smsContentUri, true, smsObserver);
		// 300 * 1000 ms with a 1000 ms tick gives a 300-second countdown on the send button that
		// updates once a second; it is only built here, not started.
		countDownTimer = new ButtonCountDownTimer(300 * 1000, 1000, sendCodeButton, "重发验证码");

		// userId stays null when no user info is loaded or "UserId" is missing; the screen still
		// opens after the toast.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the content resolver stops holding the
		// observer and no SMS events reach this finished activity's handler.
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, the back button included; the send and bind branches both use this
		// trimmed value.
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.send_sms_bmp:
			if (validatePhone(phone)) {
				progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserTel", phone);
				params.put("Type", "7");
				HttpQueue.post(AppConfig.addVerificationCodeUrl, params, handler, REQUEST_SEND_CODE);
			}
			break;
		case R.id.btn_ok_bmp:
			String code = codeEdit.getText().toString().trim();
			if (validatePhone(phone)) {
				// Checked only after the phone passes, so one click shows at most one toast.
				if (code.equals("")) {
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserId", userId);
					params.put("Phone", phone);
					params.put("Code", code);
					HttpQueue.post(AppConfig.bindMobilePhoneUrl, params, handler, REQUEST_BIND);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks for an empty field before checking the format, so a field of only spaces (already
	 * trimmed to "") gets the empty message rather than the format one; the first failure shows
	 * its toast and returns false.
	 */
	private boolean validatePhone(String phone) {
		if (phone.equals("")) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!CommonUtils.isMobile(phone)) {
			Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
}
