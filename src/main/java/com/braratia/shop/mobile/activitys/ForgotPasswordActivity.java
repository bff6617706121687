/*
 * Resets a password using a phone number and an SMS verification code. One Handler backed by
 * ForgotPasswordCallback receives both HTTP replies, told apart by REQUEST_SEND_CODE and
 * REQUEST_RESET_PASSWORD. The same handler is also given to an SmsObserver, which is registered on
 * the SMS content URI in onCreate and unregistered in onDestroy. Both passwords are sent as
 * upper-case MD5 hex rather than as plain text.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.ButtonCountDownTimer;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.SmsObserver;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends BaseFragmentActivity implements View.OnClickListener{

	Button backButton;
	Button sendSmsButton;
	Button okButton;
	TextView titleView;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	ButtonCountDownTimer countDownTimer;
	private SmsObserver smsObserver;
	ProgressDialogFragment progressDialog;
	/**
	 * Request codes that go with each post so the callback can tell the reset reply from the
	 * send-code reply.
	 */
	protected static final int REQUEST_RESET_PASSWORD = 1;
	protected static final int REQUEST_SEND_CODE = 2;
	private Handler handler =new Handler(new ForgotPasswordCallback(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		backButton = (Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.bartitle);
		titleView.setText("忘记密码");
		
		sendSmsButton = (Button)findViewById(R.id.send_sms_forgot_password);
		sendSmsButton.setOnClickListener(this);
		
		phoneEdit = (EditText)findViewById(R.id.et_zhanghao_forgot_password);
		codeEdit = (EditText)findViewById(R.id.et_yzm_forgot_password);
		passwordEdit = (EditText)findViewById(R.id.et_mima_forgot_password);
		confirmPasswordEdit = (EditText)findViewById(R.id.et_confirmmima_forgot_password);
		okButton = (Button)findViewById(R.id.btn_ok_forgot_password);
		okButton.setOnClickListener(this);
		
		// The observer receives the same handler as the HTTP requests.
		smsObserver = new SmsObserver(this,handler);

		// 注册短信变化监听
		getContentResolver().registerContentObserver(
				AppConfig.smsContentUri,
				true,smsObserver
		);
		// Set up with a 300000 ms total (five minutes) and 1000 ms ticks on the send button.
		countDownTimer = new ButtonCountDownTimer(300000L,1000L,sendSmsButton,"重发");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the resolver would keep the
		// observer, and through it this activity, referenced after destroy.
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_sms_forgot_password:
			String phoneNumber = phoneEdit.getText().toString().trim();
			// The send button requires a non-empty phone number in mobile format before any
			// request is made.
			if(!phoneNumber.equals("")){
				if(CommonUtils.isMobile(phoneNumber)){
					sendVerificationCode();
				}else{
					Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_ok_forgot_password:
			String phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			if(validateInputs(phone, code, password, confirmPassword)){
				resetPassword(phone, code, password, confirmPassword);
			}
			break;
		case R.id.barback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks only for emptiness and the phone format, in the order phone, format, code, password,
	 * confirmation. It shows the toast for the first failing field and returns false; later fields
	 * are not checked.
	 */
	private boolean validateInputs(String phone, String code, String password,String confirmPassword) {
		boolean canSubmit = true;
		if(phone.equals("")){
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}else if(!CommonUtils.isMobile(phone)){
			Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}else if(code.equals("")){
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}else if(password.equals("")){
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}else if(confirmPassword.equals("")){
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}
		return canSubmit;
	}
	
	private void sendVerificationCode() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		// Reads the phone number again from the field, trimmed in the same way as the value
		// checked in onClick.
		params.put("UserTel", phoneEdit.getText().toString().trim());
		params.put("Type", "7");
		HttpQueue.post(getSendCodeUrl(), params,handler, REQUEST_SEND_CODE);
	}

	private String getSendCodeUrl() {
		return AppConfig.addVerificationCodeUrl;
	}

	private String getResetPasswordUrl() {
		return AppConfig.resetLoginPwdUrl;
	}

	private void resetPassword(String phone, String code, String password,
			String confirmPassword) {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Phone", phone);
		params.put("Code", code);
		// Both passwords are trimmed, then hashed and upper-cased the same way, so identical
		// entries produce identical values.
		params.put("Pwd", Md5Encoder.md5Hex(password).toUpperCase());
		params.put("VerifyPwd", Md5Encoder.md5Hex(confirmPassword).toUpperCase());
		HttpQueue.post(getResetPasswordUrl(), params,handler, REQUEST_RESET_PASSWORD);
	}
}
