/*
 * Checks the start screen: the labels of its two buttons, and the update dialog built from the
 * version record in the server's state. It also checks that no dialog shows when that record's
 * version equals the installed one, and that carrier setup falls back to defaults when the
 * phone-state permission is denied.
 */
package com.braratia.shop.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;

import com.braratia.shop.mobile.activitys.MainActivity;
import com.braratia.shop.mobile.utils.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void startShowsButtonsAndNewerVersion() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The running application must be the same object as the static
		// DZMRShopApplication.instance.
		assertSame(RuntimeEnvironment.getApplication(), DZMRShopApplication.instance);
		assertEquals("登录", text(activity, R.id.btn_login_main));
		assertEquals("我要开店", text(activity, R.id.btn_openshop_main));

		waitFor(() -> updateDialog(activity) != null);
		JSONObject version = server.state().getJSONObject("version");
		// The cast assumes the fragment's dialog is a framework AlertDialog; its title and message
		// are then read through its shadow.
		AlertDialog dialog = (AlertDialog) updateDialog(activity).getDialog();
		// The title is the fixed prefix followed by the CodeName of the server's version record,
		// so editing that record changes the expected text.
		assertEquals("最新版本:" + version.getString("CodeName"), shadowOf(dialog).getTitle().toString());
		assertEquals(version.getString("FunctionalDescription"), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// The installed version name is read from the package info so the server's CodeName can be
		// made equal to it.
		String versionName = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		// CheckUp "1" turns on AppConfig.offlineMode when the reply is handled: the sign that it arrived.
		server.state().getJSONObject("version").put("CodeName", versionName).put("CheckUp", "1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			waitFor(() -> AppConfig.offlineMode);
			// Once the reply has been handled, the missing checkupdates fragment shows that
			// matching versions bring no dialog.
			assertNull(updateDialog(activity));
		} finally {
			// offlineMode is static and outlives this test, so it is reset here even when the wait
			// or the assertion fails.
			AppConfig.offlineMode = false;
		}
	}

	@Test
	public void startWithoutPhoneStateRightUsesTheDefaultSmsNumber() {
		DZMRShopApplication app = (DZMRShopApplication) RuntimeEnvironment.getApplication();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("460011234567890");
		// With phone-state reading denied, the subscriber id set above is expected to go unused,
		// leaving carrier code 0 and the default SMS number.
		shadowOf(phone).setReadPhoneStatePermission(false);
		app.initCarrierConfig();
		assertEquals(0, AppConfig.carrierCode);
		assertEquals("106900000000000", AppConfig.smsSpCodeDefault);
	}

	/**
	 * Returns null until a fragment tagged checkupdates has been added.
	 */
	private static DialogFragment updateDialog(MainActivity activity) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkupdates");
	}
}
