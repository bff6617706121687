/*
 * Goes from the home avatar to the profile screen, picks a gallery image through the avatar popup
 * and result delivery, and changes the password through the set-password screen. Success is
 * checked against the server's account record and the new picture on the home avatar. Refusals are
 * checked through toasts, and a server failure is provoked by removing the accounts list.
 */
package com.braratia.shop.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.MyActivity;
import com.braratia.shop.mobile.activitys.SetPwdAcyivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {
	/** Opens 我的 from the home avatar. */
	private static MyActivity my(HomeActivity home) throws InterruptedException {
		click(home, R.id.civ_head_home);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The avatar passes the full image URL: the server's base URL followed by the photo path.
		assertEquals(server.url() + "/img/merchant1.png", intent.getStringExtra("url"));
		return build(MyActivity.class, intent);
	}

	/** Picks a gallery image from the avatar popup. */
	private static void pickAvatar(MyActivity my, byte[] image) {
		click(my, R.id.ll_head_my);
		// The popup is taken as the application's most recent one, so no other popup may open in
		// between.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		assertFalse(popup.isShowing());
		// The pick request is read from the started-for-result record and answered with that same
		// intent, so the result matches the request.
		Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver is given these bytes for the chosen URI, so opening the picked URI
		// yields exactly them.
		shadowOf(my.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
		shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static SetPwdAcyivity setPwd(MyActivity my, String old, String pwd, String confirm) {
		click(my, R.id.tv_modify_pwd_my);
		SetPwdAcyivity a = build(SetPwdAcyivity.class, shadowOf(my).getNextStartedActivity());
		type(a, R.id.et_setpwd_pwd, old);
		type(a, R.id.et_setpwd_newpwd, pwd);
		type(a, R.id.et_setpwd_confirmnewpwd, confirm);
		// The toast history is reset just before the submit, so the wait sees only this attempt's
		// message.
		ShadowToast.reset();
		click(a, R.id.barOk);
		return a;
	}

	@Test
	public void profileUploadsAvatarAndChangesPassword() throws Exception {
		ActivityController<HomeActivity> home = home("13800138000", "123456", "王小明");
		MyActivity my = my(home.get());
		assertEquals("王小明", text(my, R.id.tv_name_my));

		pickAvatar(my, new byte[] {1, 2, 3, 4});
		waitForToast("修改成功！");
		String photo = server.account("10001").getString("ComPhoto");
		// The stored photo path starts with avatar followed by the account id; the rest varies.
		assertTrue(photo.startsWith("/img/avatar10001_"));
		home.pause().resume(); // back home: the new picture
		// The home avatar's tag under R.id.idtag carries the URL it loaded, which must become the
		// new photo's full URL.
		waitFor(() -> (server.url() + photo).equals(home.get().findViewById(R.id.civ_head_home).getTag(R.id.idtag)));

		SetPwdAcyivity set = setPwd(my, "123456", "654321a", "654321a");
		waitForToast("修改密码成功");
		assertTrue(set.isFinishing());
		// The old password no longer logs in.
		login(0, "13800138000", "123456");
		waitForToast("手机号或密码错误");
		loggedIn("13800138000", "654321a");
	}

	@Test
	public void changePasswordAndUploadErrorsAreShown() throws Exception {
		MyActivity my = my(home("13800138000", "123456", "王小明").get());
		String[][] cases = {
				{"", "654321a", "654321a", "原密码不能为空！"},
				{"123456", "", "654321a", "新密码不能为空！"},
				{"123456", "654321a", "", "确认密码不能为空！"},
				{"123456", "654321a", "654321b", "两次输入的密码不一致！"},
				{"abc123", "654321a", "654321a", "原密码不正确"}};
		for (String[] c : cases) {
			SetPwdAcyivity a = setPwd(my, c[0], c[1], c[2]);
			waitForToast(c[3]);
			assertFalse(a.isFinishing());
		}
		server.state().remove("accounts"); // the backend fails: it answers 500
		pickAvatar(my, new byte[] {1});
		waitForToast("修改失败！");
	}
}
