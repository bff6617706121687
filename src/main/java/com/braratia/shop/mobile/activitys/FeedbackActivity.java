/*
 * Collects feedback text and a contact value, checks them, and posts them with the signed-in
 * user's id to the feedback URL through HttpQueue. The reply goes to a Handler backed by
 * FeedbackCallback, tagged with REQUEST_SUBMIT. userId is read from the application-wide userInfo
 * in onResume, so it is only set if a user was signed in at some resume.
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
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Passed with the post so the callback can recognise this reply.
	 */
	protected static final int REQUEST_SUBMIT = 2;
	Button backButton;
	TextView titleView;
	EditText contentEdit;
	EditText contactEdit;
	Button submitButton;
	ProgressDialogFragment progressDialog;
	String userId;
	/**
	 * Created at construction, so the callback holds this activity before onCreate runs.
	 */
	private Handler handler =new Handler(new FeedbackCallback(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		backButton = (Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.bartitle);
		titleView.setText("意见反馈");
		contentEdit = (EditText)findViewById(R.id.et_content_feedback);
		contactEdit = (EditText)findViewById(R.id.et_lianxifangshi_feedback);
		submitButton = (Button)findViewById(R.id.btn_ok_feedback);
		submitButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a login made on another screen is picked up; if nobody is
		// signed in, userId keeps any earlier value.
		if(DZMRShopApplication.userInfo!=null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_feedback:
			String content = contentEdit.getText().toString().trim();
			String contact = contactEdit.getText().toString().trim();
			// Checks run in this order: content not empty, contact not empty, then contact as a
			// mobile number or an email; the first failure shows its toast.
			if(!content.equals("")){
				if(!contact.equals("")){
					if(CommonUtils.isMobile(contact)){
						submitFeedback(content,contact);
					}else if(CommonUtils.isEmail(contact)){
						submitFeedback(content,contact);
					}else{
						Toast.makeText(this, "联系方式不正确！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "联系方式不能为空！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "反馈的内容不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.barback:
			finish();
			break;
		default:
			break;
		}
	}
	
	private String getFeedbackUrl(){
		return AppConfig.feedbackUrl;
	}
	/**
	 * Shows a progress dialog tagged "commiting" before posting the contact, user id and content
	 * as form fields.
	 */
	private void submitFeedback(String content,String contact){
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("ContactWay", contact);
		params.put("UserId",userId);
		params.put("Content",content);
		HttpQueue.post(getFeedbackUrl(), params, handler, REQUEST_SUBMIT);
		
	}
}
