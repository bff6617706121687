/*
 * Changes the logged-in user's login password. onClick checks that the old, new and confirmation
 * fields are non-empty and that the new password matches the confirmation. updatePassword then
 * shows a progress dialog and posts MD5 hashes of the passwords to the update URL through
 * HttpQueue. The reply arrives on handler, whose SetPwdCallback was given this activity, tagged
 * with REQUEST_UPDATE.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SetPwdAcyivity extends FragmentActivity implements View.OnClickListener {

	Button backButton;
	Button okButton;
	TextView titleView;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	ProgressDialogFragment progressDialog;
	String userId;

	/**
	 * Tag passed with the request so the handler callback can tell which request a reply belongs
	 * to.
	 */
	protected static final int REQUEST_UPDATE = 1;

	/**
	 * Created while the activity is constructed on the main thread, so its callback runs on that
	 * thread's looper.
	 */
	private Handler handler = new Handler(new SetPwdCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpwd);

		backButton = (Button) findViewById(R.id.barback);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("修改密码");
		backButton.setOnClickListener(this);

		okButton = (Button) findViewById(R.id.barOk);
		okButton.setText("确定");
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);

		oldPwdEdit = (EditText) findViewById(R.id.et_setpwd_pwd);
		newPwdEdit = (EditText) findViewById(R.id.et_setpwd_newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_setpwd_confirmnewpwd);
	}

	private String getUpdatePwdUrl() {
		return AppConfig.updateLoginPwdUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.barOk:
			// Without a logged-in user the OK button does nothing and shows no message.
			if (DZMRShopApplication.userInfo != null) {
				try {
					userId = DZMRShopApplication.userInfo.getString("UserId");
					String oldStr = oldPwdEdit.getText().toString().trim();
					String newStr = newPwdEdit.getText().toString().trim();
					String confirmStr = confirmPwdEdit.getText().toString()
							.trim();
					// Fields are checked in order: old, new, confirmation, then equality. The
					// first failure shows one toast and sends no request; for example, new "abc"
					// with confirmation "abd" gives the mismatch toast.
					if (oldStr != null && !oldStr.equals("")) {
						if (newStr != null && !newStr.equals("")) {
							if (confirmStr != null && !confirmStr.equals("")) {
								if (newStr.equals(confirmStr)) {
									updatePassword(userId, oldStr, newStr);
								} else {
									Toast.makeText(this, "两次输入的密码不一致！",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(this, "确认密码不能为空！",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this, "新密码不能为空！",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, "原密码不能为空！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {

					// Reached when userInfo has no UserId; the error is only printed and no
					// request is made.
					e.printStackTrace();
				}

			}

			break;
		}
	}

	public void updatePassword(String userId, String oldPwd, String newPwd) {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...",
				true);
		progressDialog
				.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		// Passwords are trimmed before hashing and sent as upper-case hex MD5 digests.
		params.put("OldPwd", Md5Encoder.md5Hex(oldPwd).toUpperCase());
		params.put("Pwd", Md5Encoder.md5Hex(newPwd).toUpperCase());
		// Filled from newPwd again because onClick has already checked that it equals the
		// confirmation.
		params.put("VerifyPwd", Md5Encoder.md5Hex(newPwd).toUpperCase());

		HttpQueue.post(getUpdatePwdUrl(), params, handler, REQUEST_UPDATE);
	}
}
