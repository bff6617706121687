/*
 * Robolectric tests of the two pay-password screens: recovery by SMS code on
 * SetupPayPasswordActivity, and change on ModifyPayPasswordActivity. Each test logs in, fills the
 * form with type(), taps the confirm control and reads the latest toast. Form checks answer at
 * once, but server outcomes need a wait. Success is confirmed on the account object that login
 * returned: its PayPwd must equal SettingsTestBase.md5 of the new password.
 */
package com.braratia.shop.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.ModifyPayPasswordActivity;
import com.braratia.shop.mobile.activitys.SetupPayPasswordActivity;
import com.braratia.shop.mobile.utils.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends SettingsTestBase {
	@Test
	public void recoveringThePayPasswordNeedsTheSmsCodeOfTheBoundPhone() throws Exception {
		JSONObject account = login("10001");
		// The flag extra set to true opens the screen in recovery mode, which the title then
		// shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupPayPasswordActivity.class).putExtra("flag", true);
		ActivityController<SetupPayPasswordActivity> controller = Robolectric.buildActivity(SetupPayPasswordActivity.class, intent).setup();
		SetupPayPasswordActivity a = controller.get();
		assertEquals("找回支付密码", text(a, R.id.bartitle));
		EditText phone = a.findViewById(R.id.et_phone_spp);
		// The phone field is filled asynchronously from the account's bound number.
		waitFor(() -> "13800138000".equals(phone.getText().toString()));

		Button send = a.findViewById(R.id.btn_yzm_spp);
		send.performClick();
		// A countdown ending in 秒 on the button means the request went out, so the server now
		// holds a code.
		waitFor(() -> send.getText().toString().endsWith("秒"));
		String code = server.lastSmsCode("13800138000");

		// A wrong code with the same six-digit form: the real code plus one, wrapping 999999 to
		// 000000; 123456 becomes 123457.
		type(a, R.id.et_yzm_spp, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		type(a, R.id.et_password_spp, "112233");
		a.findViewById(R.id.barOk).performClick();
		// Each tap is checked against the form state at that moment, so filling the fields one by
		// one hits each rule in turn.
		assertEquals("确认密码不能为空！", toast());
		type(a, R.id.et_new_password_spp, "112234");
		a.findViewById(R.id.barOk).performClick();
		assertEquals("两次密码不一致！", toast());
		type(a, R.id.et_new_password_spp, "112233");
		a.findViewById(R.id.barOk).performClick();
		// The server rejects the wrong code, and the screen stays open for another try.
		waitForToast("验证码错误");
		assertFalse(a.isFinishing());

		type(a, R.id.et_yzm_spp, code);
		a.findViewById(R.id.barOk).performClick();
		waitFor(a::isFinishing);
		assertEquals("成功", toast());
		// Reading PayPwd from the object login returned relies on it being the server's live
		// record.
		assertEquals(md5("112233"), account.getString("PayPwd"));

		// Exactly one content observer watches the SMS uri while the screen lives, and destroy()
		// must unregister it.
		assertEquals(1, shadowOf(a.getContentResolver()).getContentObservers(AppConfig.smsContentUri).size());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(a.getContentResolver()).getContentObservers(AppConfig.smsContentUri).isEmpty());
	}

	@Test
	public void changingThePayPasswordChecksTheFormAndTheOldPassword() throws Exception {
		JSONObject account = login("10001");
		ModifyPayPasswordActivity a = Robolectric.buildActivity(ModifyPayPasswordActivity.class).setup().get();
		// Fields are cleared and refilled on each call, so each result reflects only the values
		// passed in.
		assertEquals("原支付密码不能为空！", submit(a, "", "", ""));
		assertEquals("原支付密码只能为6位数字！", submit(a, "65432", "", ""));
		assertEquals("新支付密码与原支付密码不能一样！", submit(a, "654321", "654321", ""));
		assertEquals("确认新支付密码不能为空！", submit(a, "654321", "778899", ""));
		assertEquals("确认新支付密码与新支付密码不一致！", submit(a, "654321", "778899", "778800"));

		// The form is valid, so only the server can reject the wrong old password, and that toast
		// arrives later.
		submit(a, "111111", "778899", "778899");
		waitForToast("原支付密码错误");
		assertFalse(a.isFinishing());

		submit(a, "654321", "778899", "778899");
		waitFor(a::isFinishing);
		assertEquals("成功", toast());
		assertEquals(md5("778899"), account.getString("PayPwd"));
	}

	/**
	 * Writes all three fields every time, including empty ones, so no earlier value carries over.
	 * The toast is read at once, which suits form checks only.
	 */
	private static String submit(ModifyPayPasswordActivity a, String old, String pwd, String confirm) {
		type(a, R.id.et_password_mpp, old);
		type(a, R.id.et_new_password_mpp, pwd);
		type(a, R.id.et_queren_password_mpp, confirm);
		a.findViewById(R.id.barOk).performClick();
		return toast();
	}
}
