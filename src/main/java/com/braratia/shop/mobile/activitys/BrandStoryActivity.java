/*
 * Saves one text value for a shop: the trimmed story is posted with the shop id from the starting
 * intent and the user id of whoever is logged in at the moment of the click. The reply goes to a
 * handler built on BrandStoryResultHandler. The title-bar save button is the only trigger, and a
 * new progress dialog is stored in the field before the post.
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
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 品牌故事: saves the shop's ("id") brand story through the shop edit path, Type 10.
 */
public class BrandStoryActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Message what value that tags the save reply for the result handler.
	 */
	protected static final int REQUEST_SUBMIT = 1;

	private Button backButton;
	private TextView titleView;
	private Button okButton;
	private EditText storyEdit;
	ProgressDialogFragment progressDialog;
	String shopId;

	private Handler handler = new Handler(new BrandStoryResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_story);
		// Null when the starting intent carries no "id" extra.
		shopId = getIntent().getStringExtra("id");

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("品牌故事");
		okButton = (Button) findViewById(R.id.barOk);
		okButton.setText("保存");
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);

		storyEdit = (EditText) findViewById(R.id.et_story_bs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.barOk:
			String story = storyEdit.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and nothing
			// is sent.
			if (story.equals("")) {
				Toast.makeText(this, "品牌故事不能为空！", Toast.LENGTH_LONG).show();
			} else if (DZMRShopApplication.userInfo != null) {
				try {
					// Read at click time rather than in onCreate; if "UserId" is missing, the
					// JSONException skips both the dialog and the request and is only logged.
					String userId = DZMRShopApplication.userInfo.getString("UserId");
					progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					Map<String, String> params = new HashMap<String, String>();
					params.put("ShopId", shopId);
					params.put("UserId", userId);
					params.put("Type", "10");
					params.put("Value", story);
					HttpQueue.post(AppConfig.editShopOneInfoUrl, params, handler, REQUEST_SUBMIT);
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
