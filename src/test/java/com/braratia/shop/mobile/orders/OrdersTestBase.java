package com.braratia.shop.mobile.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

/** Helpers of the orders area's tests: log in, open a screen by a click, pull and read a list. */
abstract class OrdersTestBase extends AppTestBase {
	/** Stores the account as the login reply's Data, as LoginCallback does. */
	static void login(String userId) throws Exception {
		JSONArray accounts = server.state().getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject user = new JSONObject(accounts.getJSONObject(i).toString());
			if (user.getString("UserId").equals(userId)) {
				user.remove("ComPwd");
				user.remove("PayPwd");
				((DZMRShopApplication) RuntimeEnvironment.getApplication()).saveUserInfo(user.toString());
			}
		}
	}

	/** Clicks the view and starts the screen it opens, which must be of the given class. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the screen run and draw its frames for the given time (animations move on as drawn). */
	static void frames(Activity activity, int millis) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Drags the list down from its top and lets go. */
	static void pull(XListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 600; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Taps the list's footer ("load more"). */
	static void loadMore(XListView list) {
		list.performItemClick(null, list.getCount() - 1, 0);
	}

	/** Whether the list's footer offers more. */
	static boolean moreShown(XListView list) {
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		return ((ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	/** Rows shown, without the list's header and footer. */
	static int rows(XListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - 2;
	}

	/** The texts of the views with these ids in data row i of the list, joined by "|". */
	static String row(XListView list, int i, int... ids) {
		View view = list.getAdapter().getView(i + 1, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : "|").append(text(view, id));
		}
		return sb.toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}
}
