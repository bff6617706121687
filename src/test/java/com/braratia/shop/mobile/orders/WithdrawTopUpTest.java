/*
 * Robolectric tests of the withdrawal screen TiXianActivity and the top-up screen
 * ChongZhiActivity, run against the test server's state. Withdrawals go through withdraw(), which
 * fills the form and taps the button. If the screen starts WeChat's entry activity, withdraw()
 * runs it to completion and then returns the latest toast. Balances are read live from the
 * server's first account through merchant(), while the withdrawals and topUps arrays show what the
 * server recorded. Payment outcomes are set before the tap through PayTask.setNextResult and
 * WXAPIFactory.denyNextAuth.
 */
package com.braratia.shop.mobile.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.ChongZhiActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;
import com.braratia.shop.mobile.activitys.TiXianActivity;
import com.braratia.shop.mobile.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTopUpTest extends OrdersTestBase {

	/**
	 * Reads the server state on every call, so each read sees the balance after the latest change.
	 */
	private static JSONObject merchant() {
		return server.state().optJSONArray("accounts").optJSONObject(0);
	}

	/**
	 * Returns only once the balance shown matches the server's, so every test starts after the
	 * balance has loaded.
	 */
	private ActivityController<TiXianActivity> withdrawScreen() throws Exception {
		login("10001");
		ActivityController<TiXianActivity> controller = Robolectric.buildActivity(TiXianActivity.class).setup();
		waitFor(() -> text(controller.get(), R.id.tv_balance_tx).equals(merchant().optString("money")));
		return controller;
	}

	/** Types amount and pay password, taps 提现 and, when WeChat is asked, lets it answer; returns the last toast. */
	private static String withdraw(TiXianActivity screen, String amount, String password) throws Exception {
		// Without this reset, an attempt that shows no toast would return the toast left by an
		// earlier attempt.
		ShadowToast.reset();
		type(screen, R.id.et_jine_tixian, amount);
		type(screen, R.id.et_mima_tixian, password);
		screen.findViewById(R.id.btn_tixian).performClick();
		// The result is null when nothing was started, as when a form check fails first.
		Intent wechat = shadowOf(screen).getNextStartedActivity();
		if (wechat != null) {
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get();
			// Waiting for the entry activity to finish lets its result handling run before the
			// toast is read.
			waitFor(entry::isFinishing);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withdrawToWeChat() throws Exception {
		ActivityController<TiXianActivity> controller = withdrawScreen();
		TiXianActivity screen = controller.get();
		assertEquals("1288.50", text(screen, R.id.tv_balance_tx));

		screen.findViewById(R.id.tv_txsm_tixian).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("提现说明", text(rules.getWindow().getDecorView(), R.id.title_tixianshuoming));
		assertTrue(text(rules.getWindow().getDecorView(), R.id.message_tixianshuoming).startsWith("1.个人用户满50元即可提现。"));
		rules.findViewById(R.id.positiveButton_tixianshuoming).performClick();
		assertFalse(rules.isShowing());

		// "100.5" is accepted as an amount with one decimal place and stored as 100.50, so 1288.50
		// - 100.50 = 1188.00.
		assertEquals("提现成功！", withdraw(screen, "100.5", "654321"));
		assertEquals("1188.00", merchant().getString("money"));
		JSONObject record = server.state().getJSONArray("withdrawals").getJSONObject(0);
		// The new record is stored as not yet read, against account 10001.
		assertEquals("100.50|0|10001", record.getString("Amount") + "|" + record.getString("IsStateRead") + "|" + record.getString("UserId"));
		assertTrue(record.getString("OpenId").startsWith("o"));

		// Pausing and resuming the screen makes it show the reduced balance again.
		controller.pause().resume();
		waitFor(() -> text(screen, R.id.tv_balance_tx).equals("1188.00"));
	}

	@Test
	public void withdrawChecks() throws Exception {
		TiXianActivity screen = withdrawScreen().get();
		// The count is taken so the end of the test can prove that no attempt added a record.
		int before = server.state().getJSONArray("withdrawals").length();
		assertEquals("金额不能为空！", withdraw(screen, "", "654321"));
		assertEquals("金额不能为负数和0！", withdraw(screen, "0", "654321"));
		assertEquals("金额格式不正确，只能是两位小数！", withdraw(screen, ".", "654321"));
		// 30 passes the format checks but falls below the 50 minimum named in the rules dialog.
		assertEquals("个人用户满50元才可提现！", withdraw(screen, "30", "654321"));
		assertEquals("支付密码不能为空！", withdraw(screen, "60", ""));
		assertEquals("支付密码只能是6位数字！", withdraw(screen, "60", "12ab56"));
		assertEquals("支付密码错误", withdraw(screen, "60", "111111"));
		// Both amounts exceed the 1288.50 balance; the second one is far past it.
		assertEquals("余额不足", withdraw(screen, "2000", "654321"));
		assertEquals("余额不足", withdraw(screen, "100000", "654321"));
		// The next WeChat authorisation is denied, so this otherwise valid attempt fails with the
		// app's errcode_deny text.
		WXAPIFactory.denyNextAuth();
		assertEquals(screen.getString(R.string.errcode_deny), withdraw(screen, "60", "654321"));
		// No failed attempt moved money or added a withdrawal record.
		assertEquals("1288.50", merchant().getString("money"));
		assertEquals(before, server.state().getJSONArray("withdrawals").length());
	}

	@Test
	public void withdrawWithoutLoginAsksToLogIn() throws Exception {
		DZMRShopApplication.userInfo = null;
		TiXianActivity screen = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		// Takes the login intent started at creation, so withdraw() does not build a
		// WXEntryActivity from it.
		next(screen, LoginActivity.class);
		assertEquals("您还没有登录！", withdraw(screen, "60", "654321"));
	}

	@Test
	public void topUp() throws Exception {
		login("10001");
		ChongZhiActivity screen = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		waitFor(() -> text(screen, R.id.tv_current_account_chongzhi).equals("当前帐户：13800138000"));

		screen.findViewById(R.id.btn_zhifubao_chongzhi).performClick();
		assertEquals("金额不能为空！", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.et_jine_chongzhi, "100");
		screen.findViewById(R.id.btn_zhifubao_chongzhi).performClick();
		// Before any result is set, the Alipay call fails and the screen stays open.
		waitForToast("支付失败");
		assertFalse(screen.isFinishing());

		// WeChat Pay: the prepay order is made and the request handed to WeChat, which pays nothing.
		screen.findViewById(R.id.btn_weixinqianbao_chongzhi).performClick();
		// The failed Alipay attempt already recorded one top-up, so the WeChat order is the
		// second.
		waitFor(() -> topUps().length() == 2);
		assertEquals("wechat", topUps().getJSONObject(1).getString("Channel"));
		assertFalse(screen.isFinishing());
		// Making the prepay order leaves the balance unchanged.
		assertEquals("1288.50", merchant().getString("money"));

		// With this result set, the next Alipay payment reports success and the screen finishes.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		screen.findViewById(R.id.btn_zhifubao_chongzhi).performClick();
		waitFor(screen::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The third record holds the amount as typed, "100", on the alipay channel.
		assertEquals("100|alipay", topUps().getJSONObject(2).getString("Amount") + "|" + topUps().getJSONObject(2).getString("Channel"));
	}

	/**
	 * topUps may be absent before the first top-up, so an empty array is returned instead of null
	 * and length() is safe to call.
	 */
	private static JSONArray topUps() {
		JSONArray topUps = server.state().optJSONArray("topUps");
		return topUps == null ? new JSONArray() : topUps;
	}
}
