/*
 * Covers the login screen. It checks that the open-shop button waits for the city before sending
 * the user to login with flag 1, and that a login stores the user and finishes with RESULT_OK. It
 * also checks that bad input is refused with a toast while the screen stays open.
 */
package com.braratia.shop.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.EnterActivity;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;
import com.braratia.shop.mobile.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {
	@Test
	public void openShopWaitsForCityThenLoginThenEnter() throws Exception {
		MainActivity main = build(MainActivity.class, null);
		// Clearing the city name after the build means the open-shop click finds no city.
		DZMRShopApplication.instance.cityName = ""; // the city is not known yet
		main.findViewById(R.id.btn_openshop_main).performClick();
		assertNull(shadowOf(main).getNextStartedActivity()); // MainPollingRunnable waits for the fix
		// No second click is made: the login screen must still be started within the wait.
		Intent login = waitForNext(main, LoginActivity.class);
		// The open-shop path launches login with flag 1, and after that login the app goes on to
		// HomeActivity.
		assertEquals(1, login.getIntExtra("flag", 0));

		LoginActivity a = build(LoginActivity.class, login);
		type(a, R.id.et_zhanghao_login, "13800138000");
		type(a, R.id.et_mima_login, "123456");
		click(a, R.id.btn_login);
		waitForNext(a, HomeActivity.class);

		click(main, R.id.btn_openshop_main); // back on the start screen, now logged in
		// Once logged in, the same button goes straight to EnterActivity.
		next(main, EnterActivity.class);
	}

	@Test
	public void loginStoresUserAndReturns() throws Exception {
		LoginActivity a = login(0, "13900139000", "abc123");
		waitFor(a::isFinishing);
		// With flag 0 the screen returns to its caller: the result is RESULT_OK and nothing else
		// is started.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("10002", DZMRShopApplication.userInfo.getString("UserId"));
		assertEquals("DZ10002", DZMRShopApplication.userInfo.getString("IdentificationCode"));
		assertEquals("3", DZMRShopApplication.userInfo.getString("TypeName"));
		// The stored user record must not keep the ComPwd field.
		assertFalse(DZMRShopApplication.userInfo.has("ComPwd"));
	}

	@Test
	public void loginRefusesBadInput() throws Exception {
		// Each row holds the phone, the password and the toast expected for that pair.
		String[][] cases = {
				{"", "123456", "手机号不能为空！"},
				{"1380013800", "123456", "手机号格式不正确！"},
				{"13800138000", "", "密码不能为空！"},
				{"13800138000", "12345", "密码为6-18位！"},
				{"13800138000", "abc123", "手机号或密码错误"},
				{"13700137000", "123456", "手机号或密码错误"}};
		for (String[] c : cases) {
			// The toast history is reset for each case, so an earlier message cannot satisfy the
			// wait.
			ShadowToast.reset();
			LoginActivity a = login(1, c[0], c[1]);
			waitForToast(c[2]);
			assertFalse(a.isFinishing());
		}
		// After all the refusals, no user has been stored.
		assertNull(DZMRShopApplication.userInfo);
	}
}
