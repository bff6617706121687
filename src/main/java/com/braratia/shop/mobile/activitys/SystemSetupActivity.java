/*
 * Runs the settings screen: a fixed six-row menu list, a back button, and a button that logs out
 * if needed and then opens the login screen. The update flow runs through it in order.
 * checkVersion posts a request through HttpQueue with this activity's handler.
 * handleVersionResponse parses the reply and may show an update dialog the user cannot cancel.
 * onConfirm receives that dialog's answer and either installs a file returned at once or opens a
 * download dialog, and installApk resets the stored flags before handing the file to the system
 * installer.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.AlertDialogFragment;
import com.braratia.shop.mobile.dialogs.DownLoadDialog;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CacheCleaner;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.StorageUtil;
import com.braratia.shop.mobile.views.NoScrollListView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemSetupActivity extends BaseFragmentActivity implements
		View.OnClickListener, AlertDialogFragment.ConfirmListener {

	private static final int TYPE_SIMPLE = 1;
	private static final int TYPE_CHECKBOX = 2;

	Button backButton;
	TextView titleView;

	Button exitButton;

	NoScrollListView listView;

	ProgressDialogFragment progressDialog;

	/**
	 * Row order matters: MenuAdapter.getView picks each row's look by position, so index 1 shows
	 * the cache size, index 2 the checkbox and index 5 the app version.
	 */
	String[] menuItems = { "账户安全", "清除缓存", "消息提醒", "绑定手机", "意见反馈", "检查更新" };

	/**
	 * Checked state of the row-2 checkbox; getView reads it every time that row is bound, so it
	 * must be set before the list redraws.
	 */
	boolean checkboxChecked = false;

	MenuAdapter adapter;

	DownLoadDialog downloadDialog = null;

	boolean updateChecked = false;
	/**
	 * Reset to 0 in onConfirm before each download attempt.
	 */
	public long downloadedBytes = 0;

	/**
	 * HttpQueue calls below pass this handler, which is built on a SystemSetupHandler given this
	 * activity.
	 */
	private Handler handler = new Handler(new SystemSetupHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setup);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("设置");

		exitButton = (Button) findViewById(R.id.btn_exit_system_setup);
		exitButton.setOnClickListener(this);

		listView = (NoScrollListView) findViewById(R.id.list_system_setup);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		// Item clicks go to a SystemSetupItemListener that is given this activity.
		listView.setOnItemClickListener(new SystemSetupItemListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on every resume, so coming back from LoginActivity shows the current login
		// state.
		if (DZMRShopApplication.userInfo != null) {
			exitButton.setText("退出");
		} else {
			exitButton.setText("登录");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.btn_exit_system_setup:
			// Logout happens only when a user exists; in both cases the login screen opens next,
			// so the same button also serves as the login entry.
			if (DZMRShopApplication.userInfo != null) {
				DZMRShopApplication.instance.clearUserInfo();
				exitButton.setText("登录");
			}
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	final void checkVersion() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在更新中...",
				true);
		progressDialog.show(getSupportFragmentManager(), "commiting");

		// Only the platform type is sent, and the request is tagged with code 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Type", "android");
		HttpQueue.post(AppConfig.versionCheckUrl, params, handler, 1);
	}

	void handleVersionResponse(String response) {

		LogUtils.info(response);

		try {
			// An empty or null reply is treated as a network failure and only shows a toast.
			if (!"".equals(response) && response != null) {
				String versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
				try {
					JSONObject result = CommonUtils.parseJsonObject(response);
					String code = result.getString("code");
					String message = result.getString("message");

					if (code.equals("0")) {
						JSONObject data = result.getJSONObject("Data");
						String apkVersion = data.getString("CodeName");
						String functionalDescription = data
								.getString("FunctionalDescription");

						String apkDownUrl = data.getString("ApkDown");

						String checkup = data.getString("CheckUp");

						// A CheckUp value of "1" turns AppConfig.offlineMode on and any other
						// value turns it off, whether or not the version differs.
						if (checkup.equals("1")) {
							AppConfig.offlineMode = true;
						} else {
							AppConfig.offlineMode = false;
						}

						// Plain string comparison, so any difference from the installed
						// versionName counts as an update, not only a newer one. For example,
						// installed 1.2 with CodeName 1.3 shows the dialog, while 1.3 with 1.3
						// shows the up-to-date toast.
						if (!versionName.equals(apkVersion)) {

							File targetPath = new File(
									StorageUtil.getExternalStorageDirPath());
							// The external storage directory is emptied before the update prompt
							// appears.
							deleteRecursively(targetPath);

							AlertDialogFragment newFragment = new AlertDialogFragment();

							Bundle bundle = new Bundle();
							bundle.putString("message", functionalDescription);
							// onConfirm reads this apkDown argument back from the dialog to get
							// the package.
							bundle.putString("apkDown", apkDownUrl);
							bundle.putString("title", "最新版本:" + apkVersion);
							newFragment.setArguments(bundle);
							newFragment.show(getSupportFragmentManager(),
									"checkupdates");
							// Not cancelable, so the user must answer through the dialog's own
							// buttons, which lead to onConfirm or onCancel.
							newFragment.setCancelable(false);

						} else {
							Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(this, message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// JSON errors, including missing keys, are only logged, and the user sees no
					// message.
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(this, "你的网速不给力，请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}

		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	public void onConfirm(DialogFragment dialog) {
		// Download progress restarts from zero for each confirmation.
		downloadedBytes = 0;
		// Tagged with code 2. A non-null result is a file that is installed right away; null leads
		// to the download dialog instead.
		File apk = HttpQueue.getVerifiedFile(dialog.getArguments().getString("apkDown"), handler, 2);
		if (apk != null) {
			installApk(apk);
		} else {
			downloadDialog = DownLoadDialog.create(this);
			downloadDialog.initViews();
		}
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
	}

	public void installApk(File apkFile) {

		// The flag is saved before clearPreferences, and isLoggedIn is read again afterwards, so
		// the static value matches whatever the stored flag holds after the clear.
		DZMRShopApplication.instance.saveFlag(true);

		DZMRShopApplication.instance.clearPreferences();
		DZMRShopApplication.isLoggedIn = DZMRShopApplication.instance
				.loadFlag();

		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer;
		// request code 4 marks the result.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, 4);
	}

	/**
	 * Works depth-first: each subdirectory is emptied before it is deleted, because File.delete
	 * fails on a non-empty directory. A path that does not exist is left untouched.
	 */
	private static void deleteRecursively(final File file) {
		if (file.exists()) {
			final File[] list = file.listFiles();

			for (final File f : list) {
				if (f.isDirectory()) {
					deleteRecursively(f);
				}
				f.delete();
			}
			file.delete();
		}
	}

	/**
	 * Builds the six settings rows, where each position maps to a fixed row kind rather than to
	 * data.
	 */
	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// This is 6 for the current menuItems, and 0 if the array is null or empty.
			return (menuItems != null && menuItems.length > 0) ? menuItems.length
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = LinearLayout.inflate(SystemSetupActivity.this,
						R.layout.item_list_system_setup, null);
				holder = new ViewHolder();
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_name_item_list_system_setup);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.iv_rignt_item_list_system_setup);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content_item_list_system_setup);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_item_list_system_setup);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleText.setText(menuItems[position]);

			// Each listed case sets the visibility of all three optional views, because a recycled
			// row may still carry settings from another position.
			switch (position) {
			case 0:
				holder.contentText.setText("");
				holder.contentText.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				break;
			case 1:
				// The cache size is recomputed every time this row is bound.
				String cacheSize = CacheCleaner.getTotalCacheSize();
				holder.contentText.setText(cacheSize);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				break;
			case 2:
				holder.contentText.setText("");
				holder.contentText.setVisibility(View.GONE);
				holder.arrowImage.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// The background is swapped together with the checked state, so both follow
				// checkboxChecked.
				if (checkboxChecked) {
					holder.checkBox.setChecked(true);
					holder.checkBox
							.setBackgroundResource(R.drawable.cb_system_setup_select);
				} else {
					holder.checkBox.setChecked(false);
					holder.checkBox
							.setBackgroundResource(R.drawable.cb_system_setup_normal);
				}
				break;
			case 3:
				holder.contentText.setText("");
				holder.contentText.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				break;
			case 4:
				holder.contentText.setText("");
				holder.contentText.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				break;
			case 5:
				try {
					String versionName = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
					holder.contentText.setText("当前版本：" + versionName);
				} catch (PackageManager.NameNotFoundException e) {
					// On failure the content text keeps whatever the reused view held before.
					e.printStackTrace();
				}

				holder.contentText.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);

				break;
			default:
				break;
			}
			// A non-focusable checkbox lets the row itself take the click, so the list's item
			// listener still fires.
			holder.checkBox.setFocusable(false);

			return convertView;
		}
	}

	/**
	 * Caches the four child views of one row.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView contentText;
		ImageView arrowImage;
		CheckBox checkBox;
	}
}
