/*
 * Collects a phone number and password and checks them locally. It then posts the phone, together
 * with the uppercase MD5 hex of the password, to the login URL through HttpQueue, and the reply
 * goes to LoginCallback via handler. Side links open registration and password recovery, and the
 * back button finishes the activity.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected static final int REQUEST_LOGIN = 1;

	TextView titleText;
	Button backButton;
	TextView registerText;
	TextView forgotPasswordText;
	EditText accountInput;
	EditText passwordInput;
	ProgressDialogFragment progressDialog;
	Button loginButton;
	
	/**
	 * Taken from the launching intent's "flag" extra, or 0 when absent. MainActivity passes 1.
	 */
	int launchFlag = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		launchFlag = getIntent().getIntExtra("flag", 0);
		
		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.bartitle);
		titleText.setText("登录");
		
		accountInput = (EditText) findViewById(R.id.et_zhanghao_login);
		passwordInput = (EditText) findViewById(R.id.et_mima_login);
		forgotPasswordText = (TextView) findViewById(R.id.tv_forget_pwd_login);
		forgotPasswordText.setOnClickListener(this);
		registerText = (TextView) findViewById(R.id.tv_register_login);
		registerText.setOnClickListener(this);
		
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.barback:
				finish();
				break;
			case R.id.tv_register_login:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.tv_forget_pwd_login:
				startActivity(new Intent(this, ForgotPasswordActivity.class));
				break;
			case R.id.btn_login:
				// Both fields are trimmed, so leading or trailing spaces in the password are never
				// part of what is checked or hashed.
				String userPhone = accountInput.getText().toString().trim();
				String userPwd = passwordInput.getText().toString().trim();
				if (validateInput(userPhone, userPwd)) {
					progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");

					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("ComTel", accountInput.getText().toString().trim());
					// The server receives the trimmed password as an uppercase MD5 hex digest, not
					// as the raw text.
					parameters.put("ComPwd", Md5Encoder.md5Hex(passwordInput.getText().toString().trim()).toUpperCase());

					HttpQueue.post(getLoginUrl(), parameters, handler, REQUEST_LOGIN);
				}
				break;
			default:
				break;
		}
	}

	private String getLoginUrl() {
		return AppConfig.companyLoginUrl;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and moves focus to
	 * that field. The order is: empty phone, phone rejected by CommonUtils.isMobile, empty
	 * password, then a password length outside 6 to 18. A 5-character password fails the last
	 * check, while lengths 6 and 18 both pass.
	 */
	private boolean validateInput(String phone, String pwd) {
		boolean result = true;
		if (null == phone || "".equals(phone)) {
			Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			accountInput.requestFocus();
			result = false;
		}  else if (!CommonUtils.isMobile(phone)){
			Toast.makeText(LoginActivity.this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
			accountInput.requestFocus();
			result = false;
		} else { 
			if (null == pwd || "".equals(pwd)) {
				Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
				passwordInput.requestFocus();
				result = false;
			} else {
				if (pwd.length() < 6 || pwd.length() > 18 ) {
					Toast.makeText(LoginActivity.this, "密码为6-18位！", Toast.LENGTH_LONG).show();
					passwordInput.requestFocus();
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Although declared last, this initializer runs when the activity is constructed, before
	 * onCreate. So handler is set by the time the login button can be clicked.
	 */
	private Handler handler = new Handler(new LoginCallback(this));

}
