package com.braratia.shop.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shop.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: one backend stand-in, the app's addresses pointed at it, its state reset
 * before each test. The Application is created lazily (on first use in the test), so AppConfig reads the
 * addresses after they are set.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
	protected static BackendServer server;

	@Before
	public void resetServer() throws Exception {
		if (server == null) {
			server = BackendServer.start();
			System.setProperty("shop.api.url", server.url());
			System.setProperty("shop.site.url", server.url());
			System.setProperty("shop.weixin.url", server.url());
		} else {
			server.reset();
		}
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Stores the account as the login reply's Data, as LoginCallback does; returns the stand-in's row. */
	protected static JSONObject login(String userId) throws Exception {
		JSONObject account = server.account(userId);
		JSONObject user = new JSONObject(account.toString());
		user.remove("ComPwd");
		user.remove("PayPwd");
		((DZMRShopApplication) RuntimeEnvironment.getApplication()).saveUserInfo(user.toString());
		return account;
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** Taps the view and runs what the tap posted to the main looper. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Waits until the latest toast says exactly this. */
	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen that {@code from} started last; it must be of the given class. */
	protected static Intent next(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the next screen {@code from} starts, which must be of the given class, and returns its intent. */
	protected static Intent waitForNext(Activity from, Class<? extends Activity> screen) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Builds and shows the screen that {@code from} started last, which must be of the given class. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		return build(screen, next(from, screen));
	}

	/** Clicks the view and starts the screen it opens, which must be of the given class. */
	protected static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		click(from, viewId);
		return open(from, screen);
	}

	/** Rows of the list between the pull header and the load-more footer. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/** A finger drags the list by dy pixels (down when positive) in ten moves and lets go. */
	protected static void drag(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/** Drags the list down past its header and lets go, as a pull to refresh. */
	protected static void pull(ListView list) {
		drag(list, 600);
	}
}
