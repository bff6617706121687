/*
 * Robolectric tests of the settings, account-security, phone-binding and feedback screens. Each
 * test logs in, and some first blank the account's BindPhone on the record that login returns.
 * Rows of each ListView are tapped through SettingsTestBase.tapRow and read back from fresh
 * adapter views. Results are checked in toasts, in started activities via open, and in the
 * server's state. waitForBindPrompt joins the two binding tests: it waits for the error dialog
 * that account security shows when no phone is bound.
 */
package com.braratia.shop.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.AccountSecurityActivity;
import com.braratia.shop.mobile.activitys.BindingMobilePhoneActivity;
import com.braratia.shop.mobile.activitys.FeedbackActivity;
import com.braratia.shop.mobile.activitys.LoginActivity;
import com.braratia.shop.mobile.activitys.ModifyPayPasswordActivity;
import com.braratia.shop.mobile.activitys.SetupPayPasswordActivity;
import com.braratia.shop.mobile.activitys.SystemSetupActivity;
import com.braratia.shop.mobile.dialogs.ErrorXinXiDialog;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsTestBase {
	@Test
	public void settingsRowsOpenScreensClearCacheToggleReminderAndLogOut() throws Exception {
		login("10001");
		// One file under the storage dir path, which clearing must delete, and one under the
		// storage path, which it must keep.
		File cached = new File(StorageUtil.getExternalStorageDirPath(), "page.bin");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[3072]);
		File other = new File(StorageUtil.getExternalStoragePath(), "other.txt");
		Files.write(other.toPath(), new byte[10]);
		SystemSetupActivity a = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list_system_setup);
		// The shown size is expected to be the cache file plus every database file of the app.
		long size = 3072;
		for (String db : a.databaseList()) {
			size += a.getDatabasePath(db).length();
		}
		try {
			// With 3072 bytes and no databases, 3072 / 1024.0 formats as "3.00KB".
			assertEquals(new DecimalFormat("#.00").format(size / 1024.0) + "KB", rowText(list, 1));
			tapRow(list, 1);
			assertEquals("已清除！", toast());
			assertFalse(cached.exists());
			assertTrue(other.exists());
			// After clearing, the row reads zero with the unit B instead of KB.
			assertEquals("0.00B", rowText(list, 1));
		} finally {
			// Runs in finally, so showGuide is true afterwards even if a check above fails.
			AppConfig.showGuide = true;
		}

		assertFalse(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.cb_item_list_system_setup)).isChecked());
		// Tapping row 2 flips its checkbox from unchecked to checked.
		tapRow(list, 2);
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.cb_item_list_system_setup)).isChecked());

		// Rows 0, 3 and 4 each start one screen, and open consumes each intent in turn.
		tapRow(list, 0);
		open(a, AccountSecurityActivity.class);
		tapRow(list, 3);
		open(a, BindingMobilePhoneActivity.class);
		tapRow(list, 4);
		open(a, FeedbackActivity.class);

		Button exit = a.findViewById(R.id.btn_exit_system_setup);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		// Logging out clears userInfo, and reloading it also gives null, so the stored copy is
		// gone too.
		assertNull(DZMRShopApplication.userInfo);
		DZMRShopApplication.instance.loadUserInfo();
		assertNull(DZMRShopApplication.userInfo);
		open(a, LoginActivity.class);
	}

	@Test
	public void accountSecurityOffersBindingWhenNoPhoneAndOpensPayPasswordScreens() throws Exception {
		// JSONObject.put returns the object itself, so this blanks BindPhone on the record that
		// login returned.
		login("10002").put("BindPhone", "");
		AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
		Dialog prompt = waitForBindPrompt(a);
		assertEquals("您还没有绑定手机", text(prompt.findViewById(R.id.message_xinxi_error)));
		assertEquals("去绑定", text(prompt.findViewById(R.id.positiveButton_xinxi_error)));
		// The negative button dismisses the prompt without starting any screen.
		prompt.findViewById(R.id.negativeButton_xinxi_error).performClick();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		ListView list = a.findViewById(R.id.list_account_security);
		tapRow(list, 1);
		// Row 1 opens the change screen, and row 2 opens the set-up screen with flag true, which
		// is its recovery mode.
		open(a, ModifyPayPasswordActivity.class);
		tapRow(list, 2);
		assertTrue(open(a, SetupPayPasswordActivity.class).getIntent().getBooleanExtra("flag", false));
	}

	@Test
	public void bindingAPhoneWithItsSmsCodeMakesAccountSecurityFindItBound() throws Exception {
		JSONObject account = login("10002").put("BindPhone", "");
		AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
		// The prompt's positive button starts the binding screen.
		waitForBindPrompt(security).findViewById(R.id.positiveButton_xinxi_error).performClick();
		BindingMobilePhoneActivity bind = open(security, BindingMobilePhoneActivity.class);

		bind.findViewById(R.id.send_sms_bmp).performClick();
		assertEquals("手机号不能为空！", toast());
		type(bind, R.id.et_zhanghao_bmp, "13700137000");
		bind.findViewById(R.id.send_sms_bmp).performClick();
		Button send = bind.findViewById(R.id.send_sms_bmp);
		waitFor(() -> send.getText().toString().endsWith("秒"));
		String code = server.lastSmsCode("13700137000");

		bind.findViewById(R.id.btn_ok_bmp).performClick();
		assertEquals("验证码不能为空！", toast());
		// Same wrong-code trick as in the pay-password test: code + 1, modulo 1000000.
		type(bind, R.id.et_yzm_bmp, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		bind.findViewById(R.id.btn_ok_bmp).performClick();
		waitForToast("验证码错误");
		// A rejected code leaves the binding empty.
		assertEquals("", account.getString("BindPhone"));
		type(bind, R.id.et_yzm_bmp, code);
		bind.findViewById(R.id.btn_ok_bmp).performClick();
		waitFor(bind::isFinishing);
		assertEquals("13700137000", account.getString("BindPhone"));

		// Opened again, only its progress dialog shows, and goes once the reply is handled.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(AccountSecurityActivity.class).setup();
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getShownDialogs().get(shown).isShowing());
		// Exactly one new dialog means no binding prompt followed the progress dialog.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void feedbackNeedsContentAndAValidContactAndIsKept() throws Exception {
		login("10001");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View ok = a.findViewById(R.id.btn_ok_feedback);
		ok.performClick();
		assertEquals("反馈的内容不能为空！", toast());
		type(a, R.id.et_content_feedback, "希望提现能更快到账");
		ok.performClick();
		assertEquals("联系方式不能为空！", toast());
		// Missing its domain, "owner@" fails the contact check, while the full address passes.
		type(a, R.id.et_lianxifangshi_feedback, "owner@");
		ok.performClick();
		assertEquals("联系方式不正确！", toast());
		type(a, R.id.et_lianxifangshi_feedback, "owner@example.com");
		ok.performClick();
		waitFor(a::isFinishing);
		assertEquals("成功", toast());
		JSONArray kept = server.state().getJSONArray("feedbacks");
		// One stored feedback that holds the user, the content and the contact exactly as typed.
		assertEquals(1, kept.length());
		assertEquals("10001", kept.getJSONObject(0).getString("UserId"));
		assertEquals("希望提现能更快到账", kept.getJSONObject(0).getString("Content"));
		assertEquals("owner@example.com", kept.getJSONObject(0).getString("ContactWay"));
	}

	/**
	 * Builds a fresh row view, so it shows the adapter's current data.
	 */
	private static String rowText(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.tv_content_item_list_system_setup);
	}

	private static Dialog waitForBindPrompt(FragmentActivity a) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorXinXiDialog);
		// The commiting fragment must be gone by then, so the load's progress has closed before
		// the prompt is read.
		assertNull(a.getSupportFragmentManager().findFragmentByTag("commiting"));
		return ShadowDialog.getLatestDialog();
	}
}
