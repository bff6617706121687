package com.braratia.shop.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.DZMRShopApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Log-in, typing, tapping and screen-following helpers for the settings tests. */
abstract class SettingsTestBase extends AppTestBase {
	/** Stores the account as LoginCallback does after a successful login. */
	static JSONObject login(String userId) throws Exception {
		RuntimeEnvironment.getApplication();
		JSONObject account = account(userId);
		DZMRShopApplication.instance.saveUserInfo(account.toString());
		return account;
	}

	static JSONObject account(String userId) throws Exception {
		JSONArray accounts = server.state().getJSONArray("accounts");
		for (int i = 0; ; i++) {
			if (accounts.getJSONObject(i).getString("UserId").equals(userId)) {
				return accounts.getJSONObject(i);
			}
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(toast()));
	}

	/** The activity that {@code from} started last; it must be of the given class. Built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032X", new BigInteger(1, d));
	}
}
