/*
 * Collects a shop's certification material and posts it to AppConfig.addShopAuthenUrl: four
 * document images plus the manager's name and phone and a discount. Each image is uploaded in a
 * separate activity, either UploadBusinessLicenseActivity (with a flag choosing the document) or
 * UploadIdActivity. Their resulting URLs come back through static fields of ImageStore, and
 * onResume reads those fields each time this screen returns to mark every entry as uploaded or
 * not. The submit button runs checkForm, and only on success calls submit, whose reply goes to the
 * handler backed by PerfectInformationCallback.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("unused")
public class PerfectInformationActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button okButton; // 确定提交
	private TextView titleText;

	private LinearLayout businessLicenseLayout;// 营业执照图片上传
	private LinearLayout idCardLayout;// 身份证正反面图片上传
	private LinearLayout foodCirculationLayout;// 食品流通许可证上传
	private LinearLayout hygieneLayout;// 卫生许可证图片上传
	private LinearLayout managerLayout;// 负责人姓名

	private TextView businessLicenseText; // 营业执照图片上传后显示的
	private TextView idCardText; // 身份证图片上传后显示的
	private TextView foodCirculationText; // 食品流通图片上传后显示的
	private TextView hygieneText; // 卫生许可证图片上传后显示的

	EditText managerNameEdit; // 输入负责人姓名
	EditText managerPhoneEdit; // 输入负责人电话
	EditText discountEdit; // 输入折扣

	String userId;
	String shopId;

	ProgressDialogFragment progressDialog;
	protected static final int REQUEST_COMMIT = 1;

	/**
	 * Passed to HttpQueue.post with REQUEST_COMMIT, so the commit response reaches
	 * PerfectInformationCallback, which holds this activity.
	 */
	private Handler handler = new Handler(new PerfectInformationCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information);
		// Sent as ShopId in submit; it is null if the starting intent carries no "id" extra.
		shopId = getIntent().getStringExtra("id");

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(PerfectInformationActivity.this);
		titleText = (TextView) findViewById(R.id.bartitle);
		titleText.setText("完善信息");

		businessLicenseLayout = (LinearLayout) findViewById(R.id.ll_yyzztpsc_perfect_info);
		businessLicenseLayout.setOnClickListener(this);
		idCardLayout = (LinearLayout) findViewById(R.id.ll_sqrsfzzfmz_perfect_info);
		idCardLayout.setOnClickListener(this);
		foodCirculationLayout = (LinearLayout) findViewById(R.id.ll_spltxkz_perfect_info);
		foodCirculationLayout.setOnClickListener(this);
		hygieneLayout = (LinearLayout) findViewById(R.id.ll_wsxkztpsc_perfect_info);
		hygieneLayout.setOnClickListener(this);
		managerLayout = (LinearLayout) findViewById(R.id.ll_fzrxm_perfect_info);
		managerLayout.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_ok_perfect_info);
		okButton.setOnClickListener(this);

		businessLicenseText = (TextView) findViewById(R.id.tv_yyzztpsc_perfect_info);
		idCardText = (TextView) findViewById(R.id.tv_sqrsfzzfmz_perfect_info);
		foodCirculationText = (TextView) findViewById(R.id.tv_spltxkz_perfect_info);
		hygieneText = (TextView) findViewById(R.id.tv_wsxkztpsc_perfect_info);

		managerNameEdit = (EditText) findViewById(R.id.et_fzrxm_perfect_info);
		managerPhoneEdit = (EditText) findViewById(R.id.et_phone_perfect_info);
		discountEdit = (EditText) findViewById(R.id.et_zhe_perfect_info);

		// Without a logged-in user the screen closes at once after a toast.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, "您还没有登录！请先登录", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Runs again each time an upload activity returns, so these labels always reflect the
		// current ImageStore values. A null or empty URL shows "please upload" in one ARGB text
		// colour; anything else shows "uploaded" in another.
		super.onResume();

		// 判断是否上传了营业执照图片
		if (ImageStore.businessLicenseUrl == null
				|| ImageStore.businessLicenseUrl.equals("")) {
			businessLicenseText.setText("请上传");
			businessLicenseText.setTextColor(0xffbfbfbf);
		} else {
			businessLicenseText.setText("已上传");
			businessLicenseText.setTextColor(0xff32d1c7);
		}
		// 判断身份证图片是否上传
		if (ImageStore.idCardFrontUrl == null
				|| ImageStore.idCardFrontUrl.equals("")
				|| ImageStore.idCardBackUrl == null
				|| ImageStore.idCardBackUrl.equals("")) {
			idCardText.setText("请上传");
			idCardText.setTextColor(0xffbfbfbf);
		} else {
			idCardText.setText("已上传");
			idCardText.setTextColor(0xff32d1c7);
		}
		// 判断是否上传食品流通许可证图片
		if (ImageStore.foodPermitUrl == null
				|| ImageStore.foodPermitUrl.equals("")) {
			foodCirculationText.setText("请上传");
			foodCirculationText.setTextColor(0xffbfbfbf);
		} else {
			foodCirculationText.setText("已上传");
			foodCirculationText.setTextColor(0xff32d1c7);
		}
		// 判断是否上传卫生许可证图片
		if (ImageStore.hygieneLicenseUrl == null
				|| ImageStore.hygieneLicenseUrl.equals("")) {
			hygieneText.setText("请上传");
			hygieneText.setTextColor(0xffbfbfbf);
		} else {
			hygieneText.setText("已上传");
			hygieneText.setTextColor(0xff32d1c7);
		}

		// The user id is refreshed on each resume, and the screen closes if the login is gone.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, "您还没有登录！请先登录", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_yyzztpsc_perfect_info:
			intent = new Intent(PerfectInformationActivity.this,
					UploadBusinessLicenseActivity.class);
			intent.putExtra("name", "上传营业执照");
			// One upload screen serves three documents. The "name" extra gives its title, and
			// "flag" selects the document: 0 for the business licence, 1 for the food circulation
			// permit, 2 for the hygiene licence.
			intent.putExtra("flag", 0);
			startActivity(intent);
			break;
		case R.id.ll_sqrsfzzfmz_perfect_info:
			startActivity(new Intent(PerfectInformationActivity.this,
					UploadIdActivity.class));
			break;
		case R.id.ll_spltxkz_perfect_info:
			intent = new Intent(PerfectInformationActivity.this,
					UploadBusinessLicenseActivity.class);
			intent.putExtra("name", "上传食品流通许可证");
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.ll_wsxkztpsc_perfect_info:
			intent = new Intent(PerfectInformationActivity.this,
					UploadBusinessLicenseActivity.class);
			intent.putExtra("name", "上传卫生许可证");
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case R.id.btn_ok_perfect_info:
			// Login is checked again at submit time, because userInfo is shared application state
			// that can become null after onResume ran.
			if (DZMRShopApplication.userInfo != null) {
				if (checkForm()) {
					submit();
				}
			} else {
				Toast.makeText(this, "您还没有登录！请先登录", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			break;
		case R.id.barback:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 检查各项值
	 */
	private boolean checkForm() {

		// The nested checks run in a fixed order and report only the first gap: business licence,
		// both ID sides, hygiene licence, manager name, phone present, phone accepted by isMobile,
		// and discount present. The food circulation permit is not checked, so submit may send it
		// as null or empty. The discount is only checked for being non-empty; its value is not
		// checked.
		boolean result = true;// 返回值
		// 判断营业执照图片是否上传
		if (CommonUtils.isNotEmpty(ImageStore.businessLicenseUrl)) {
			if (CommonUtils.isNotEmpty(ImageStore.idCardBackUrl)
					&& CommonUtils.isNotEmpty(ImageStore.idCardFrontUrl)) {
				if (CommonUtils.isNotEmpty(ImageStore.hygieneLicenseUrl)) {
					// 判断负责人的姓名是否已填写
					if (CommonUtils.isNotEmpty(managerNameEdit.getText()
							.toString().trim())) {
						// 判断负责人的电话是否已填写
						if (CommonUtils.isNotEmpty(managerPhoneEdit.getText()
								.toString().trim())) {
							if (CommonUtils.isMobile(managerPhoneEdit.getText()
									.toString().trim())) {
								// 判断是否已填写折扣
								if (!CommonUtils.isNotEmpty(discountEdit
										.getText().toString().trim())) {
									Toast.makeText(this, "您还没有填写折扣！", Toast.LENGTH_LONG)
											.show();
									result = false;
								}
							} else {
								Toast.makeText(this, "您填写的手机号格式不正确！", Toast.LENGTH_LONG).show();
								result = false;

							}
						} else {
							Toast.makeText(this, "您还没有填写负责人手机号！", Toast.LENGTH_LONG).show();
							result = false;
						}
					} else {
						Toast.makeText(this, "您还没有填写负责人姓名！", Toast.LENGTH_LONG).show();
						result = false;
					}
				} else {
					Toast.makeText(this, "您还没有上传卫生许可证图片！", Toast.LENGTH_LONG).show();
					result = false;
				}
			} else {
				Toast.makeText(this, "您还没有上传申请人身份证正反面图片！", Toast.LENGTH_LONG).show();
				result = false;
			}
		} else {
			Toast.makeText(this, "您还没有上传营业执照图片！", Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}

	private void submit() {
		progressDialog = ProgressDialogFragment.newInstance(null,
				"正在提交...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		// The image fields are the ImageStore URLs as they stand at submit time, and the text
		// fields are trimmed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		params.put("ShopId", shopId);
		params.put("BusinessLicense", ImageStore.businessLicenseUrl);// 营业执照
		params.put("ShopHygieneLicense", ImageStore.hygieneLicenseUrl);// 卫生许可证
		params.put("FoodCirculationPermit", ImageStore.foodPermitUrl);// 食品流通许可证
		params.put("IdCardPositive", ImageStore.idCardFrontUrl);// 身份证正面
		params.put("IdCardReverse", ImageStore.idCardBackUrl);// 身份证反面
		params.put("ManagerName", managerNameEdit.getText().toString().trim());
		params.put("ManagerTel", managerPhoneEdit.getText().toString().trim());
		// The discount goes out as the trimmed text typed by the user, with no numeric conversion.
		params.put("ShopAuthenDiscount", discountEdit.getText().toString()
				.trim());
		HttpQueue.post(getCommitUrl(), params, handler, REQUEST_COMMIT);
	}

	private String getCommitUrl() {
		return AppConfig.addShopAuthenUrl;
	}

}
