package com.braratia.shop.mobile.account;

import android.content.Intent;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the account tests: logging in through the login screen, the home screen. */
abstract class AccountTestBase extends AppTestBase {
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
