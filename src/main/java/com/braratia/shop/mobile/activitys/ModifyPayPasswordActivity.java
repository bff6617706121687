/*
 * Lets a logged-in user change a six-digit payment password. onCreate wires the title-bar back and
 * submit buttons and the three input fields, and onResume reads the user id from the shared
 * DZMRShopApplication.userInfo. A submit click runs checkPasswords, and only when it returns true
 * does submit show a progress dialog and post MD5-hashed, upper-cased passwords through HttpQueue.
 * The server reply goes to a Handler built around ModifyPayPasswordCallback, with REQUEST_COMMIT
 * as the request code.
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
import com.braratia.shop.mobile.utils.Md5Encoder;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ModifyPayPasswordActivity extends BaseFragmentActivity implements View.OnClickListener{

    Button backButton;
    TextView titleText;
    Button okButton;
    EditText oldPwdEdit; //输入原密码
    EditText newPwdEdit; //输入新密码
    EditText confirmPwdEdit; //输入确认密码

    /**
     * Set only in onResume; it stays null when nobody is logged in or the "UserId" lookup throws,
     * and submit then puts that null into the request.
     */
    String userId;

    ProgressDialogFragment progressDialog;

    protected static final int REQUEST_COMMIT = 1;

    /**
     * HttpQueue.post is given this handler, so the commit response is handled by
     * ModifyPayPasswordCallback, which holds a reference to this activity.
     */
    private Handler handler = new Handler(new ModifyPayPasswordCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);
        backButton = (Button) findViewById(R.id.barback);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.bartitle);
        titleText.setText("修改支付密码");

        okButton = (Button) findViewById(R.id.barOk);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText("提交");
        okButton.setOnClickListener(this);

        oldPwdEdit = (EditText) findViewById(R.id.et_password_mpp);
        newPwdEdit = (EditText) findViewById(R.id.et_new_password_mpp);
        confirmPwdEdit = (EditText) findViewById(R.id.et_queren_password_mpp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Read again on every resume, so a login that happened while this screen was paused is
        // picked up. Without a login only a toast is shown and the screen stays open.
        if(DZMRShopApplication.userInfo!=null) {
            try {
                userId = DZMRShopApplication.userInfo.getString("UserId");
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        }
        else{
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    private String getCommitUrl() {
        return AppConfig.resetPaymentPwdUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barback:
                this.finish();
                break;
            case R.id.barOk:
                // All three fields are trimmed before checking, and submit trims them the same way
                // again, so the checked and the sent values match.
                if(checkPasswords(oldPwdEdit.getText().toString().trim(), newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim()))
                    submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        progressDialog = ProgressDialogFragment.newInstance(null,
                "正在提交...", true);
        progressDialog.show(getSupportFragmentManager(), "commiting");
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        // Each password is sent as the uppercase hex of its MD5 hash, never as typed. The
        // confirmation is hashed and sent too, alongside the new password.
        params.put("OldPwd", Md5Encoder.md5Hex(oldPwdEdit.getText().toString().trim())
                .toUpperCase());
        params.put("Pwd", Md5Encoder.md5Hex(newPwdEdit.getText().toString().trim()).toUpperCase());
        params.put("VerifyPwd", Md5Encoder.md5Hex(confirmPwdEdit.getText().toString().trim())
                .toUpperCase());
        HttpQueue.post(getCommitUrl(), params, handler, REQUEST_COMMIT);
    }

	

	/**
	 * 检查各项值
	 */
	private boolean checkPasswords( String oldPwd,String newPwd,String confirmPwd) {
	    // The branches run in a fixed order and stop at the first failure, so at most one toast
	    // appears. For example, old "123456" with new "123456" passes both format checks but fails
	    // the equality check, and a 5-character entry fails the length test.
	    boolean result = true;// 返回值
		// 判断原支付密码
	    if (oldPwd == null || oldPwd.equals("")) {
	        Toast.makeText(this, "原支付密码不能为空！", Toast.LENGTH_LONG).show();
	        result = false;
	    } else if (!(CommonUtils.isAllDigits(oldPwd) && oldPwd
	                .length() == 6)) {
	        Toast.makeText(this, "原支付密码只能为6位数字！", Toast.LENGTH_LONG).show();
	        result = false;

	    }
        // 判断新支付密码
	    else if (newPwd == null || newPwd.equals("")) {
	    	Toast.makeText(this, "新支付密码不能为空！", Toast.LENGTH_LONG).show();
	        result = false;
	    } else if (!(CommonUtils.isAllDigits(newPwd) && newPwd
	                .length() == 6)) {
	    	Toast.makeText(this, "新支付密码只能为6位数字！", Toast.LENGTH_LONG).show();
	        result = false;

	    } else if (oldPwd.equals(newPwd)) {
	    	Toast.makeText(this, "新支付密码与原支付密码不能一样！", Toast.LENGTH_LONG).show();
	        result = false;
		}else if (confirmPwd == null || confirmPwd.equals("")) {
	    	Toast.makeText(this, "确认新支付密码不能为空！", Toast.LENGTH_LONG).show();
	        result = false;
		} else if (!(CommonUtils.isAllDigits(confirmPwd) && confirmPwd
	                .length() == 6)) {
	    	Toast.makeText(this, "确认新支付密码只能为6位数字！", Toast.LENGTH_LONG).show();
	        result = false;

		}else if (!newPwd.equals(confirmPwd)) {
	    	Toast.makeText(this, "确认新支付密码与新支付密码不一致！", Toast.LENGTH_LONG).show();
	        result = false;
		}
	    return result;
	}
}
