package com.braratia.shop.mobile.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: typing, waiting for a toast or a started screen, logging in. */
abstract class AccountTestBase extends AppTestBase {
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The stand-in's account row of this user. */
	static JSONObject account(String userId) throws Exception {
		JSONArray accounts = server.state().getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("UserId").equals(userId)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** Waits until the latest toast says exactly this. */
	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	static Intent waitForStarted(Activity a) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Fills in the login screen opened with this flag and taps 登录. */
	static LoginActivity login(int flag, String phone, String pwd) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", flag);
		LoginActivity a = build(LoginActivity.class, intent);
		type(a, R.id.et_zhanghao_login, phone);
		type(a, R.id.et_mima_login, pwd);
		click(a, R.id.btn_login);
		return a;
	}

	/** Logs in as a user would and waits until the login screen closes. */
	static void loggedIn(String phone, String pwd) throws InterruptedException {
		LoginActivity a = login(0, phone, pwd);
		waitFor(a::isFinishing);
	}

	/** Logs in and opens the home screen, waiting until it shows the user's name. */
	static ActivityController<HomeActivity> home(String phone, String pwd, String name) throws InterruptedException {
		loggedIn(phone, pwd);
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(() -> text(c.get(), R.id.tv_name_home).equals(name));
		return c;
	}
}
