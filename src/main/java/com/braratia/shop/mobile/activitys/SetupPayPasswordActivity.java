/*
 * Sets a payment password, or resets it when started with the boolean extra "flag"; the mode
 * changes only the title and field hints, since submission is the same. onCreate registers an
 * SmsObserver on the SMS content URI and requests phone info for the logged-in user. All replies
 * come back through one handler backed by SetupPayPasswordHandler and are told apart by the
 * REQUEST_ codes. The send-code button posts the phone number to get a verification code, and the
 * OK button runs validateInput and then submitPayPassword, which posts the code and MD5 hashes of
 * both password fields. The observer is unregistered in onDestroy.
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
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.SmsObserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SetupPayPasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	Button backButton;
	Button okButton;
	TextView titleView;
	EditText phoneEdit;
	EditText codeEdit;
	Button sendCodeButton;
	EditText payPwdEdit;
	EditText confirmPayPwdEdit;
	String userId;
	ButtonCountDownTimer smsTimer;
	private SmsObserver smsObserver;
	ProgressDialogFragment progressDialog;
	/**
	 * True in reset mode; read once from the "flag" extra in onCreate and false when the extra is
	 * absent.
	 */
	boolean resetMode = false;

	/**
	 * Each request passes one of these tags so replies arriving on the shared handler can be told
	 * apart.
	 */
	protected static final int REQUEST_SUBMIT = 1;
	protected static final int REQUEST_SEND_CODE = 2;
	protected static final int REQUEST_PHONE_INFO = 3;

	/**
	 * Shared by all HttpQueue requests and by the SmsObserver.
	 */
	private Handler handler = new Handler(new SetupPayPasswordHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_pay_password);

		resetMode = getIntent().getBooleanExtra("flag", false);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);

		okButton = (Button) findViewById(R.id.barOk);
		okButton.setVisibility(View.VISIBLE);
		okButton.setText("提交");
		okButton.setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.btn_yzm_spp);
		sendCodeButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.et_phone_spp);
		// Disabled so the user cannot type the number; it can only be filled in by code.
		phoneEdit.setEnabled(false);
		codeEdit = (EditText) findViewById(R.id.et_yzm_spp);
		payPwdEdit = (EditText) findViewById(R.id.et_password_spp);
		confirmPayPwdEdit = (EditText) findViewById(R.id.et_new_password_spp);

		if (resetMode) {
			titleView.setText("找回支付密码");
			payPwdEdit.setHint(R.string.et_setup_new_pay_password);
			confirmPayPwdEdit.setHint(R.string.et_queren_new_pay_password);
		} else {
			titleView.setText("设置支付密码");
			payPwdEdit.setHint(R.string.et_setup_pay_password);
			confirmPayPwdEdit.setHint(R.string.et_queren_pay_password);
		}

		// Passing true also reports changes under descendant URIs of the SMS content URI; this
		// registration is paired with the unregister call in onDestroy.
		smsObserver = new SmsObserver(this, handler);
		getContentResolver().registerContentObserver(AppConfig.smsContentUri,
				true, smsObserver);

		// Counts down five minutes (300000 ms) in one-second ticks on the send-code button, with
		// the given resend text; nothing in onCreate starts it.
		smsTimer = new ButtonCountDownTimer(5 * 60 * 1000, 1000,
				sendCodeButton, "重发验证码");
		// Without a login, userId stays null, a toast is shown and no phone info is requested; a
		// missing UserId only gets logged.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				HttpQueue.get(getPhoneInfoUrl(), handler, REQUEST_PHONE_INFO);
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
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	private String getSendCodeUrl() {
		return AppConfig.addVerificationCodeUrl;
	}

	private String getSetPayPwdUrl() {
		return AppConfig.setPaymentPwdUrl;
	}

	/**
	 * Inserts userId into the URL template with String.format, so it must run after userId has
	 * been read.
	 */
	private String getPhoneInfoUrl() {
		return String
				.format(AppConfig.phoneInfoType2Url,
						userId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.barOk:
			String phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String pwd = payPwdEdit.getText().toString().trim();
			String confirmPwd = confirmPayPwdEdit.getText().toString().trim();
			if (validateInput(phone, code, pwd, confirmPwd)) {

				// Both modes submit through the same request.
				if (resetMode) {
					submitPayPassword();
				} else {
					submitPayPassword();
				}
			}
			break;
		case R.id.btn_yzm_spp:
			String mobile = phoneEdit.getText().toString().trim();
			// Emptiness is checked before format so each case gets its own toast.
			if (!mobile.equals("")) {
				if (CommonUtils.isMobile(mobile)) {
					sendVerifyCode();
				} else {
					Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void submitPayPassword() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...",
				true);
		progressDialog
				.show(getSupportFragmentManager(), "commiting");

		// Values are read again from the fields with the same trimming used in onClick, so they
		// match what validateInput accepted.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		params.put("Phone", phoneEdit.getText().toString().trim());
		params.put("Code", codeEdit.getText().toString().trim());
		params.put("Pwd", Md5Encoder.md5Hex(
				payPwdEdit.getText().toString().trim()).toUpperCase());
		params.put("VerifyPwd", Md5Encoder
				.md5Hex(confirmPayPwdEdit.getText().toString().trim())
				.toUpperCase());

		HttpQueue.post(getSetPayPwdUrl(), params, handler, REQUEST_SUBMIT);
	}

	private void sendVerifyCode() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...",
				true);
		progressDialog
				.show(getSupportFragmentManager(), "commiting");

		Map<String, String> params = new HashMap<String, String>();
		params.put("UserTel", phoneEdit.getText().toString().trim());
		// The type value 7 is sent unchanged with every code request.
		params.put("Type", "7");

		HttpQueue.post(getSendCodeUrl(), params, handler, REQUEST_SEND_CODE);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: phone present, phone
	 * format, code present, password present, password exactly six digits, confirmation present,
	 * confirmation six digits, then equality. For example, "12345a" fails the digit check, while
	 * "123456" with "123457" passes both digit checks and fails on equality; true is returned only
	 * when all checks pass.
	 */
	private boolean validateInput(String phone, String code, String pwd,
			String confirmPwd) {
		boolean result = false;
		if (phone != null && !phone.equals("")) {
			if (CommonUtils.isMobile(phone)) {
				if (code != null && !code.equals("")) {
					if (pwd != null && !pwd.equals("")) {
						if (!CommonUtils.isAllDigits(pwd) || pwd.length() != 6) {
							Toast.makeText(this, "密码只能为6位数字！",
									Toast.LENGTH_LONG).show();
						} else {
							if (confirmPwd != null
									&& !confirmPwd.equals("")) {
								if (CommonUtils.isAllDigits(confirmPwd)
										&& confirmPwd.length() == 6) {
									if (pwd.equals(confirmPwd)) {
										result = true;
									} else {
										Toast.makeText(this, "两次密码不一致！",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(this, "确认密码只能为6位数字！",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(this, "确认密码不能为空！",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
		}
		return result;
	}
}
