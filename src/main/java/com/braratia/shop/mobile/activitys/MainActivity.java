/*
 * Acts as the entry screen. On creation it clears any stored user, starts location, schedules
 * MainTimerTask after five seconds and posts a version check, whose reply handleVersionResponse
 * turns into an update prompt. The login and open-shop buttons route to HomeActivity,
 * LoginActivity or EnterActivity, depending on whether user info and a city name are present.
 * Confirming the update dialog either installs an already verified APK or opens a download dialog.
 * The back key needs two presses within five seconds to exit.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.AlertDialogFragment;
import com.braratia.shop.mobile.dialogs.DownLoadDialog;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LocationListener;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, AlertDialogFragment.ConfirmListener {
	static final int REQUEST_VERSION_CHECK = 1;
	static final int MSG_LOCATION_WAIT_OVER = 2;
	static final int MSG_VERSION_CHECK_TIMEOUT = 3;

	Button openShopButton;
	Button loginButton;

	ProgressDialogFragment progressDialog;

	boolean readyToOpen = true;

	/**
	 * Created in onCreate but started only from the open-shop click, and at most once.
	 */
	Thread checkThread;

	/**
	 * Counts back presses within the current five-second window. ExitResetTask and onPause reset
	 * it to 0.
	 */
	int backPressCount = 0;
	Timer exitTimer;
	ExitResetTask exitTask;
	DownLoadDialog downloadDialog = null;
	LocationListener locationListener;
	boolean updateChecked = false;
	
	public long downloadedBytes = 0;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loginButton = (Button) findViewById(R.id.btn_login_main);
		loginButton.setOnClickListener(this);
		openShopButton = (Button) findViewById(R.id.btn_openshop_main);
		openShopButton.setOnClickListener(this);
		DZMRShopApplication.instance.clearUserInfo();

		locationListener = new LocationListener(this);
		locationListener.startLocation();
		// A daemon timer, so pending exit-reset tasks do not keep the process alive.
		exitTimer = new Timer(true);
		checkThread = new Thread(new MainPollingRunnable(this));

		// MainTimerTask runs once, 5000 ms later, on its own timer thread.
		new Timer().schedule(new MainTimerTask(this), 5000);

		checkVersion();
	}

	private void checkVersion() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在加载中...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Type", "android");

		HttpQueue.post(AppConfig.versionCheckUrl, parameters, handler, REQUEST_VERSION_CHECK);
	}

	/**
	 * Compares the installed versionName with the server's CodeName. Any difference, not only a
	 * newer server version, deletes the app's external storage directory and shows a
	 * non-cancelable update dialog carrying the description and APK URL. A code other than "0"
	 * shows the server's message instead, and JSON errors are only logged.
	 */
	void handleVersionResponse(String response) {
		LogUtils.info(response);
		try {
			// "".equals(response) is false for null. A null response therefore reaches the
			// response != null test, fails it, and gets the slow-network toast, just as an empty
			// one does.
			if (!"".equals(response) && response != null) {

				String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				try {
					JSONObject object = CommonUtils.parseJsonObject(response);
					String code = object.getString("code");
					String message = object.getString("message");
					if (code.equals("0")) {
						JSONObject objectData = object.getJSONObject("Data");
						String codeName = objectData.getString("CodeName");
						String functionalDescription = objectData.getString("FunctionalDescription");
						String apkDown = objectData.getString("ApkDown");

						String checkUp = objectData.getString("CheckUp");//设置程序正常运行的服务器状态
						// A CheckUp of "1" turns AppConfig.offlineMode on, and any other value
						// turns it off.
						if (checkUp.equals("1")) {
							AppConfig.offlineMode = true;
						} else {
							AppConfig.offlineMode = false;
						}
						if (!versionName.equals(codeName)) {
							deleteDirectory(new File(StorageUtil.getExternalStorageDirPath()));
							AlertDialogFragment fragment = new AlertDialogFragment();
							Bundle bundle = new Bundle();
							bundle.putString("message", functionalDescription);
							bundle.putString("apkDown", apkDown);
							bundle.putString("title", "最新版本:" + codeName);
							fragment.setArguments(bundle);
							fragment.show(getSupportFragmentManager(), "checkupdates");
							fragment.setCancelable(false);
						}

					} else {
						Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (final Exception e) {
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(MainActivity.this, "你的网速不给力，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		} catch (final PackageManager.NameNotFoundException e) {
			LogUtils.error(e.toString());
		}
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_login_main:
				if (DZMRShopApplication.userInfo != null) {
					startActivity(new Intent(this, HomeActivity.class)); //首页
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("flag", 1);
					startActivity(intent); //登陆页面
				}
				break;
			case R.id.btn_openshop_main:
				if (DZMRShopApplication.instance.cityName != null && !DZMRShopApplication.instance.cityName.equals("")) {
					if (DZMRShopApplication.userInfo != null) {
						startActivity(new Intent(this, EnterActivity.class));
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("flag", 1);
						startActivity(intent);
					}
				} else {
					progressDialog = ProgressDialogFragment.newInstance(null, "正在加载中...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					progressDialog.setCancelable(false);
					if (locationListener != null) {
						locationListener.startLocation();
					} else {
						locationListener = new LocationListener(this);
						locationListener.startLocation();
					}
					readyToOpen = true;
					// Checked because starting a Thread twice throws IllegalThreadStateException.
					// Later taps without a city only restart location.
					if (checkThread.getState() == Thread.State.NEW)
						checkThread.start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The first back press (count 0) sets the count to 1, schedules ExitResetTask for 5000 ms
	 * later and shows a hint. A second press before that reset finishes the activity. Back returns
	 * true so the default back handling is skipped, and other keys go to super.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressCount == 1) {
				finish();
			} else {
				backPressCount += 1;
				exitTask = new ExitResetTask();
				exitTimer.schedule(exitTask, 5000);
				Toast.makeText(MainActivity.this, "再按一次退出~", Toast.LENGTH_LONG).show();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override protected void onPause() {
		super.onPause();
		backPressCount = 0;
	}

	/**
	 * Runs on exitTimer's thread. It sets backPressCount to 0 and cancels the task most recently
	 * stored in exitTask.
	 */
	class ExitResetTask extends TimerTask {
		@Override public void run() {
			backPressCount = 0;
			exitTask.cancel();
		}
	}

	@Override public void onConfirm(DialogFragment dialog) {
		downloadedBytes = 0;
		// The APK URL from the dialog's arguments goes to HttpQueue with handler and code 4. A
		// non-null file is installed right away; otherwise a download dialog is opened.
		File apk = HttpQueue.getVerifiedFile(dialog.getArguments().getString("apkDown"), handler, 4);
		if (apk != null) {
			installApk(apk);
		} else {
			downloadDialog = DownLoadDialog.create(this);
			downloadDialog.initViews();
		}
	}

	@Override public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
	}

	/**
	 * Saves the flag as true, clears preferences and reloads isLoggedIn from the saved flag. Only
	 * then does it launch the system installer with the APK MIME type under request code 4.
	 */
	public void installApk(File file) {
		DZMRShopApplication.instance.saveFlag(true);
		DZMRShopApplication.instance.clearPreferences();
		DZMRShopApplication.isLoggedIn = DZMRShopApplication.instance.loadFlag();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivityForResult(intent, 4);
	}

	Handler handler = new Handler(new MainCallback(this));

	/**
	 * Deletes depth-first, removing children before their parent, because File.delete only removes
	 * empty directories.
	 */
	private static void deleteDirectory(File dir) {
		if (dir.exists()) {
			for (File f : dir.listFiles()) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				}
				f.delete();
			}
			dir.delete();
		}
	}
}
