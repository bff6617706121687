/*
 * Collects a phone number, SMS code, password and confirmation for a new account, and posts them
 * to the registration endpoint once validateInput passes. The send-code button checks the phone
 * number before posting a code request. Both requests go through HttpQueue with the shared handler
 * and are told apart by REQUEST_REGISTER and REQUEST_SEND_SMS. The handler is built on
 * RegisterCallback and is also given to SmsObserver, which is registered in onCreate and
 * unregistered in onDestroy. A progress dialog is shown before each request and kept in
 * progressDialog.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.ButtonCountDownTimer;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.SmsObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	Button backButton;
	TextView titleView;
	Button sendSmsButton;//发送短信
	EditText phoneEdit;//手机号
	EditText codeEdit;//验证码
	EditText passwordEdit;//密码
	EditText confirmPasswordEdit;//确认密码
	CheckBox agreeCheckBox;//同意用户协议
	TextView agreementView;//点击后跳转到用户协议界面
	Button registerButton;//立即注册
	
	/**
	 * Runs for 300*1000 ms, that is 300 seconds, in 1000 ms steps on sendSmsButton. This class
	 * only constructs it.
	 */
	ButtonCountDownTimer countDownTimer;
	
	private SmsObserver smsObserver;
	
	/**
	 * Each request replaces this with a new dialog, so it holds the latest one. Both requests show
	 * it under the tag commiting.
	 */
	ProgressDialogFragment progressDialog ;
	
	/**
	 * These what codes go with each HttpQueue.post, so replies arriving on the shared handler can
	 * be told apart.
	 */
	protected static final int REQUEST_REGISTER = 1;
	protected static final int REQUEST_SEND_SMS = 2;
	
	private Handler handler = new Handler(new RegisterCallback(RegisterActivity.this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		backButton=(Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView=(TextView)findViewById(R.id.bartitle);
		titleView.setText("注册");
		
		sendSmsButton=(Button)findViewById(R.id.send_sms_register);
		sendSmsButton.setOnClickListener(this);
		
		phoneEdit=(EditText)findViewById(R.id.et_zhanghao_register);
		codeEdit=(EditText)findViewById(R.id.et_yzm_register);
		passwordEdit=(EditText)findViewById(R.id.et_mima_register);
		confirmPasswordEdit=(EditText)findViewById(R.id.et_confirmmima_register);
		
		agreeCheckBox=(CheckBox)findViewById(R.id.cb_register);
		agreeCheckBox.setOnClickListener(this);
		// The agreement box starts checked.
		agreeCheckBox.setChecked(true);
		
		agreementView=(TextView)findViewById(R.id.tv_xieyi_register);
		agreementView.setOnClickListener(this);
		
		registerButton=(Button)findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		//注册一个短信观察者
		smsObserver = new SmsObserver(this, handler);
		// Passing true also reports changes under AppConfig.smsContentUri. The observer uses the
		// same handler as the server replies.
		getContentResolver().registerContentObserver(AppConfig.smsContentUri, true, smsObserver);
		
		countDownTimer = new ButtonCountDownTimer(300*1000, 1000, sendSmsButton, "重发验证码");

	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the content resolver from holding the observer, and through it
		// this activity's handler, after the screen is destroyed.
		super.onDestroy();
		//注销短信观察者
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	
    public void onClick(View v) {
		switch(v.getId()){
		case R.id.barback:
			finish();
			break;
		case R.id.send_sms_register://发送短信
			String tel=phoneEdit.getText().toString().trim();//手机号
			// The number is trimmed first, so a field of only spaces counts as empty.
			if (!tel.equals("")) {
				if (CommonUtils.isMobile(tel)) {
					sendVerificationCode();// 请求发送验证码
				} else {
					Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cb_register:
			// By the time onClick runs the box has already toggled, so this branch only picks the
			// drawable for the new state. setChecked repeats the state the box already has.
			if (agreeCheckBox.isChecked()) {
				agreeCheckBox.setButtonDrawable(R.drawable.check_zhuce_select);
				agreeCheckBox.setChecked(true);
			} else {
				agreeCheckBox.setButtonDrawable(R.drawable.check_zhuce_normal);
				agreeCheckBox.setChecked(false);
			}
			
			break;
		case R.id.tv_xieyi_register://跳转到用户协议界面
            Intent intent = new Intent(this , WebActivity.class);
            intent.putExtra("url", AppConfig.termCompanyUrl);//用户协议
            startActivity(intent);
			break;
		case R.id.btn_register://立即注册
			if (validateInput()) {// 验证输入
				//获取是否阅读用户协议的值
				String isReadTerms=agreeCheckBox.isChecked() ? "True" : "False";
				
				progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(), "commiting");

                Map<String, String> params = new HashMap<String, String>();
                // Every value is trimmed, the same form validateInput checked.
                params.put("ComTel", phoneEdit.getText().toString().trim());  //手机号
                params.put("Yzm", codeEdit.getText().toString().trim()); //验证码
                params.put("ComPwd", passwordEdit.getText().toString().trim());//密码
                params.put("ConfirmPwd", confirmPasswordEdit.getText().toString().trim()); //确认密码
                params.put("IsReadTerms", isReadTerms);//是否同意用户协议

                HttpQueue.post(getRegisterUrl(), params, handler, REQUEST_REGISTER);
			}
			break;
		}
	}
    
    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
    	// The phone number reaching here has already passed the empty and format checks in
    	// onClick. It is sent trimmed along with Type 1.
    	progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
        progressDialog.show(getSupportFragmentManager(), "commiting");

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserTel", phoneEdit.getText().toString().trim());//手机号
        params.put("Type", "1");

        HttpQueue.post(getSendSmsUrl(), params, handler, REQUEST_SEND_SMS);
    }
	
	/**
     * 获取注册的请求地址
     */
    private String getRegisterUrl() {
        return AppConfig.companyRegisterUrl;
    }
    
    /**
     * 获取发送验证码的请求地址
     */
    private String getSendSmsUrl() {
        return AppConfig.addVerificationCodeUrl;
    }
    
    /**
     * 验证输入格式
     */
    public boolean validateInput() {
        boolean result = true;

        String tel = phoneEdit.getText().toString().trim();					//手机号
        String verifyCode = codeEdit.getText().toString().trim();				//验证码
        String pwd = passwordEdit.getText().toString().trim();					//密码
        String confirmPwd = confirmPasswordEdit.getText().toString().trim();	//确认密码

        if (!tel.equals("")) {
        	if (CommonUtils.isMobile(tel)) {
        		if (!verifyCode.equals("")) {
        			if (!pwd.equals("")) {
        				// Length is measured after trimming. For example, " abc12 " becomes abc12,
        				// which has 5 characters and fails here even though the raw text has 7.
        				if ((pwd.length()<6) || (pwd.length()>18)) {
        					Toast.makeText(RegisterActivity.this, "密码长度为6-18位！", Toast.LENGTH_LONG).show();
        					passwordEdit.requestFocus();
        					result = false;
        				} else {
        					if (!confirmPwd.equals("")) {
            					if ((confirmPwd.length()<6) || (confirmPwd.length()>18)) {
            						Toast.makeText(RegisterActivity.this, "确认密码长度为6-18位！", Toast.LENGTH_LONG).show();
            						confirmPasswordEdit.requestFocus();
                					result = false;
            					} else {
            						// Equality is tested only after both lengths pass, so a
            						// mismatch where either password has a bad length reports the
            						// length instead.
            						if (pwd.equals(confirmPwd)) {
            							if (!agreeCheckBox.isChecked()) {
            								Toast.makeText(RegisterActivity.this, "请阅读示例平台用户协议，并同意！", Toast.LENGTH_LONG).show();
            								
            								// This failure has no field to focus.
            								result = false;
            							}
            						} else {
            							Toast.makeText(RegisterActivity.this, "两次密码不一致！", Toast.LENGTH_LONG).show();
            							confirmPasswordEdit.requestFocus();
            							result = false;
            						}
            					}
            				} else {
        						Toast.makeText(RegisterActivity.this, "确认密码不能为空！", Toast.LENGTH_LONG).show();
        						confirmPasswordEdit.requestFocus();
            					result = false;
        					}
        				}
        			} else {
        				Toast.makeText(RegisterActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
        				passwordEdit.requestFocus();
    					result = false;
        			}
        		} else {
        			Toast.makeText(RegisterActivity.this, "验证码不能为空！", Toast.LENGTH_LONG).show();
        			codeEdit.requestFocus();
					result = false;
        		}
        	} else {
        		Toast.makeText(RegisterActivity.this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
        		phoneEdit.requestFocus();
				result = false;
        	}
        } else {
        	Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
        	phoneEdit.requestFocus();
			result = false;
        }
        
        return result;
    }
}
