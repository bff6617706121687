/*
 * Exercises registration and password reset against the server's account list and its record of
 * the last SMS code sent to each phone. Codes are read from the server and typed into the screens.
 * Results are checked through toasts, whether the screen finished, and the accounts stored. One
 * test feeds a fake SMS inbox cursor and a content-change notification to show that the reset
 * screen fills in the code itself and closes the cursor.
 */
package com.braratia.shop.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.ForgotPasswordActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;
import com.braratia.shop.mobile.activitys.RegisterActivity;
import com.braratia.shop.mobile.activitys.WebActivity;
import com.braratia.shop.mobile.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

/** Registering, resetting the login password (from the login screen) and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestBase {
	/**
	 * Reaches registration through the login screen's link, enters the phone and asks for an SMS
	 * code; the caller waits for the toast that reports the outcome.
	 */
	private static RegisterActivity register(String phone) {
		LoginActivity login = build(LoginActivity.class, null);
		click(login, R.id.tv_register_login);
		RegisterActivity a = build(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		type(a, R.id.et_zhanghao_register, phone);
		click(a, R.id.send_sms_register);
		return a;
	}

	private static void fill(RegisterActivity a, String code, String pwd, String confirm) {
		type(a, R.id.et_yzm_register, code);
		type(a, R.id.et_mima_register, pwd);
		type(a, R.id.et_confirmmima_register, confirm);
		// The toast history is cleared just before the submit, so the following wait sees only
		// this attempt's message.
		ShadowToast.reset();
		click(a, R.id.btn_register);
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		RegisterActivity a = register("13700137000");
		waitForToast("验证码已发送，请注意查收");
		click(a, R.id.tv_xieyi_register);
		Intent terms = next(a, WebActivity.class);
		assertEquals(AppConfig.termCompanyUrl, terms.getStringExtra("url"));

		// The code is taken from the server's record for this phone, so the code typed is the one
		// actually sent.
		fill(a, server.lastSmsCode("13700137000"), "qwe123", "qwe123");
		waitForToast("注册成功");
		assertTrue(a.isFinishing());
		loggedIn("13700137000", "qwe123");
		// The new account is the third one, with id 10003.
		assertEquals("10003", DZMRShopApplication.userInfo.getString("UserId"));
	}

	@Test
	public void registerRefusesTakenPhoneWrongCodeAndBadInput() throws Exception {
		register("13800138000");
		waitForToast("该手机号已注册");
		RegisterActivity a = register("13700137000");
		waitForToast("验证码已发送，请注意查收");
		// Each row holds the code, the password, the confirmation and the toast expected.
		String[][] cases = {
				{"000000", "qwe123", "qwe123", "验证码错误"},
				{"", "qwe123", "qwe123", "验证码不能为空！"},
				{"1", "qwe", "qwe", "密码长度为6-18位！"},
				{"1", "qwe123", "qwe124", "两次密码不一致！"}};
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2]);
			waitForToast(c[3]);
		}
		((CheckBox) a.findViewById(R.id.cb_register)).performClick(); // terms no longer accepted
		// Even with the correct code, unchecking the terms box blocks registration.
		fill(a, server.lastSmsCode("13700137000"), "qwe123", "qwe123");
		waitForToast("请阅读示例平台用户协议，并同意！");
		assertFalse(a.isFinishing());
		// The refused attempts added no account: only the two already held remain.
		assertEquals(2, server.state().getJSONArray("accounts").length());
	}

	@Test
	public void resetPasswordThenOnlyNewOneLogsIn() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		click(login, R.id.tv_forget_pwd_login);
		// A controller is kept so the activity can be destroyed later and its cleanup checked.
		ActivityController<ForgotPasswordActivity> c = Robolectric.buildActivity(ForgotPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		ForgotPasswordActivity a = c.get();
		type(a, R.id.et_zhanghao_forgot_password, "13900139000");
		click(a, R.id.send_sms_forgot_password);
		waitForToast("验证码已发送，请注意查收");
		type(a, R.id.et_yzm_forgot_password, server.lastSmsCode("13900139000"));
		type(a, R.id.et_mima_forgot_password, "new456");
		type(a, R.id.et_confirmmima_forgot_password, "new456");
		click(a, R.id.btn_ok_forgot_password);
		waitForToast("密码重置成功");
		assertTrue(a.isFinishing());
		c.destroy();
		// After destroy, no content observer may remain registered on the SMS URI.
		assertTrue(shadowOf(a.getContentResolver()).getContentObservers(AppConfig.smsContentUri).isEmpty());

		// The old password is now refused, and only the new one logs in.
		login(0, "13900139000", "abc123");
		waitForToast("手机号或密码错误");
		loggedIn("13900139000", "new456");
	}

	/** The device's SMS inbox holding one message. */
	static class SmsInbox extends BaseCursor {
		final String body;
		/**
		 * row starts before the first row and moveToNext pre-increments it, so the first call
		 * returns true and every later call false, giving exactly one row.
		 */
		int row = -1;
		boolean closed;

		SmsInbox(String body) {
			this.body = body;
		}

		@Override
		public boolean moveToNext() {
			return ++row == 0;
		}

		@Override
		public int getColumnIndex(String column) {
			// Every column name maps to column 0, and getString returns the body for any column.
			return 0;
		}

		@Override
		public String getString(int column) {
			return body;
		}

		@Override
		public void close() {
			// Records the close so the test can check that the screen closed the cursor.
			closed = true;
		}
	}

	@Test
	public void arrivingSmsFillsTheResetCode() throws Exception {
		ForgotPasswordActivity a = build(ForgotPasswordActivity.class, null);
		type(a, R.id.et_zhanghao_forgot_password, "13900139000");
		click(a, R.id.send_sms_forgot_password);
		waitForToast("验证码已发送，请注意查收");
		String code = server.lastSmsCode("13900139000");
		SmsInbox inbox = new SmsInbox("您的验证码是" + code + "，请勿泄露。");
		// The cursor is set for the SMS URI and then a change is announced on that same URI, which
		// reaches the observers registered there.
		shadowOf(a.getContentResolver()).setCursor(AppConfig.smsContentUri, inbox);
		a.getContentResolver().notifyChange(AppConfig.smsContentUri, null);
		// The field must end up holding just the code taken from the body; for example, a body
		// with code 123456 must yield 123456 in the field.
		waitFor(() -> code.equals(text(a, R.id.et_yzm_forgot_password)));
		assertTrue(inbox.closed);
	}

	@Test
	public void resetRefusesWrongCodeAndUnknownPhone() throws Exception {
		ForgotPasswordActivity a = build(ForgotPasswordActivity.class, null);
		// Each row holds the phone, the code to type (empty means the real code) and the toast
		// expected.
		String[][] cases = {{"13900139000", "000000", "验证码错误"}, {"13700137000", "", "该手机号未注册"}};
		for (String[] c : cases) {
			type(a, R.id.et_zhanghao_forgot_password, c[0]);
			click(a, R.id.send_sms_forgot_password);
			// Both phones, including the unregistered one, must have a code on record before the
			// form is submitted.
			waitFor(() -> server.lastSmsCode(c[0]) != null);
			// An empty code column means the real code is typed, so the unknown phone is the only
			// fault left in that row.
			type(a, R.id.et_yzm_forgot_password, c[1].isEmpty() ? server.lastSmsCode(c[0]) : c[1]);
			type(a, R.id.et_mima_forgot_password, "new456");
			type(a, R.id.et_confirmmima_forgot_password, "new456");
			ShadowToast.reset();
			click(a, R.id.btn_ok_forgot_password);
			waitForToast(c[2]);
		}
		assertFalse(a.isFinishing());
	}
}
